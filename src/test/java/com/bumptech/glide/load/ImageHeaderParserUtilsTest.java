/*
 * Tests ImageHeaderParserUtils with stub parsers that give fixed answers: the first parser with a
 * known type or orientation wins, later ones are not asked, each parser reads from the start of
 * the input, and no input or no known answer gives UNKNOWN. FixedParser records the first byte
 * each call reads, showing where the input stood when handed over.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageHeaderParserUtilsTest {
    /** Answers a fixed orientation and type, and records the first byte it read. */
    static final class FixedParser implements ImageHeaderParser {
        final int orientation;
        final ImageType type;
        /**
         * One entry per call; the test input starts with 7, so a 7 means the input was at its
         * start.
         */
        final List<Integer> firstBytes = new ArrayList<>();

        FixedParser(int orientation, ImageType type) {
            this.orientation = orientation;
            this.type = type;
        }

        @Override public ImageType getType(InputStream is) throws IOException {
            firstBytes.add(is.read());
            return type;
        }

        @Override public ImageType getType(ByteBuffer byteBuffer) {
            firstBytes.add((int) byteBuffer.get());
            return type;
        }

        @Override public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            firstBytes.add(is.read());
            // The second read moves the stream past the first byte, so the next parser sees 7 only
            // if the stream was reset between parsers.
            is.read();
            return orientation;
        }

        @Override public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
            firstBytes.add((int) byteBuffer.get());
            return orientation;
        }
    }

    @Test
    public void firstKnownAnswerWinsAndEachParserSeesTheStreamFromItsStart() throws IOException {
        FixedParser unknown = new FixedParser(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParser.ImageType.UNKNOWN);
        FixedParser known = new FixedParser(6, ImageHeaderParser.ImageType.PNG);
        FixedParser never = new FixedParser(3, ImageHeaderParser.ImageType.JPEG);
        List<ImageHeaderParser> parsers = Arrays.asList(unknown, known, never);
        ArrayPool pool = new LruArrayPool();

        // 6 comes from known, the second parser, because unknown answers UNKNOWN_ORIENTATION.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(new byte[]{7, 8, 9}), pool));
        assertEquals(Arrays.asList(7), unknown.firstBytes);
        // unknown read 7 and 8, yet known still saw 7, so the stream was reset after unknown.
        assertEquals(Arrays.asList(7), known.firstBytes);
        // known gave an answer, so never was not asked.
        assertEquals(0, never.firstBytes.size());

        // A buffer is rewound after each parser, for the next one and for the decode after it.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{7, 8, 9});
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, buffer));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, buffer, pool));
        // Three entries each: one from the stream call, then one each from getType and
        // getOrientation on the buffer.
        assertEquals(Arrays.asList(7, 7, 7), unknown.firstBytes);
        assertEquals(Arrays.asList(7, 7, 7), known.firstBytes);
        assertEquals(0, buffer.position());
    }

    @Test
    public void noParserKnowingOrNoInputGivesUnknown() throws IOException {
        List<ImageHeaderParser> parsers = Arrays.asList(
                new FixedParser(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParser.ImageType.UNKNOWN));
        ArrayPool pool = new LruArrayPool();
        // The only parser knows nothing, so there is no answer to take.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParserUtils.getOrientation(parsers, ByteBuffer.allocate(1), pool));
        // A null stream gives UNKNOWN without any parser being asked.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
    }
}

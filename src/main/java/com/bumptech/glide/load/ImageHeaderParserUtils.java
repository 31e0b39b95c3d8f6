/*
 * Asks an ordered list of ImageHeaderParser instances for an image's orientation or its image
 * type, reading from a file descriptor, an InputStream or a ByteBuffer. Each public entry point
 * wraps its source in a small reader callback (OrientationReader or TypeReader) that runs one
 * parser and then puts the source back at a common starting point, so each parser sees the same
 * bytes. getOrientationInternal and getTypeInternal walk the list in order and stop at the first
 * answer that is not the unknown value. Null streams and buffers return the unknown value without
 * calling any parser.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {

    /**
     * Reads orientation from the file behind the rewinder. Each parser gets its own newly opened
     * buffered stream, so no mark limit constrains how far a parser may read.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                        final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        int result;
                        RecyclableBufferedInputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            result= parser.getOrientation(is, byteArrayPool);
                        } finally {
                            // Close failures are swallowed here so they cannot replace the
                            // parser's result or the exception it threw.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                // Ignored.
                            }
                            // rewindAndGet runs again in finally, whether the parser returned or
                            // threw, so the next parser or caller gets the descriptor back the
                            // same way.
                            rewinder.rewindAndGet();
                        }
                        return result;
                    }
                });
    }

    /**
     * Marks the stream's current position once and resets to it after each parser. The mark limit
     * is 5 * 1024 * 1024 = 5,242,880 bytes, which bounds how far a parser may read and still be
     * reset.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
                        ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        final InputStream markAwareInputStream;
        // A stream without mark support is wrapped in a pooled buffered stream. A stream that
        // already supports mark is used directly, so its current position, not its beginning,
        // becomes the common start.
        if (!is.markSupported()) {
            markAwareInputStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markAwareInputStream = is;
        }
        // Read at most 5MB.
        markAwareInputStream.mark(5 * 1024 * 1024);

        return getOrientationInternal(parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markAwareInputStream, byteArrayPool);
                        } finally {
                            // Reset sits in finally, so the next parser starts at the mark even
                            // after an exception. If reset itself throws, that IOException
                            // propagates in place of the parser's outcome.
                            markAwareInputStream.reset();
                        }
                    }
                });
    }

    /**
     * A null buffer gives UNKNOWN_ORIENTATION; a non-null buffer is handed to every parser in turn,
     * rewound after each one.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer,
                        final ArrayPool byteArrayPool) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        return getOrientationInternal(parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(buffer, byteArrayPool);
                        } finally {
                            // rewind sets the position to zero, not to the position the buffer had
                            // on entry. The first parser reads from wherever the caller left the
                            // buffer, and each later parser reads from index 0.
                            buffer.rewind();
                        }
                    }
                });
    }

    /**
     * Runs one parser against a source. Each implementation here restores its source before
     * returning.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Example: with parsers [A, B, C], A returns UNKNOWN_ORIENTATION and B returns 6. The loop
     * returns 6, and C is never called. An empty list returns UNKNOWN_ORIENTATION, and an
     * IOException from any reader ends the walk and propagates.
     */
    public static int getOrientationInternal(List<ImageHeaderParser> parsers,
                        OrientationReader reader) throws IOException {
        // size is read once before the loop, so the list must not change while it is being walked.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result = reader.getOrientation(parser);
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return result;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Type counterpart of the descriptor's getOrientation: a fresh stream per parser over the rewound descriptor, rewound again
     * afterwards.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers,
                              final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
                        ImageType result;
                        RecyclableBufferedInputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            // Unlike the orientation path, getType receives only the stream and
                            // not the array pool.
                            result= parser.getType(is);
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                // Ignored.
                            }
                            // The descriptor is rewound in finally, as in the orientation path, so
                            // a failing parser still leaves it rewound.
                            rewinder.rewindAndGet();
                        }
                        return result;
                    }
                });
    }

    /**
     * Type counterpart of the stream's getOrientation: null gives UNKNOWN, and the stream is marked so each parser can be
     * reset to the same start.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers, InputStream is,
                              ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return UNKNOWN;
        }

        final InputStream markAwareInputStream;
        // As in the orientation path, only streams without mark support are wrapped, and the mark
        // uses the same 5,242,880-byte limit.
        if (!is.markSupported()) {
            markAwareInputStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markAwareInputStream = is;
        }
        // Read at most 5MB.
        markAwareInputStream.mark(5 * 1024 * 1024);

        return getTypeInternal(parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markAwareInputStream);
                        } finally {
                            // Resetting in finally gives each parser the same marked start,
                            // whether or not the previous parser threw.
                            markAwareInputStream.reset();
                        }
                    }
                });
    }

    /**
     * A null buffer gives UNKNOWN without consulting any parser; the buffer is rewound after each
     * parser.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return UNKNOWN;
        }

        return getTypeInternal(parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            // As in the orientation variant, rewind moves the position to zero
                            // rather than to the caller's original position.
                            buffer.rewind();
                        }
                    }
                });
    }

    /**
     * Type-returning counterpart of OrientationReader, with the same restore-after-read contract
     * in every implementation here.
     */
    public interface TypeReader {
        ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Same first-known-answer rule as getOrientationInternal, for image types: list order decides which parser wins,
     * and an empty list returns UNKNOWN.
     */
    public static ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageType result = reader.getType(parser);
            // Any value other than UNKNOWN ends the walk at once, so parsers later in the list
            // never see this source.
            if (result != UNKNOWN) {
                return result;
            }
        }
        return UNKNOWN;
    }
}

/*
 * Checks that FlagBinderParcel and ParcelableFlagBinders survive writing to and reading from a
 * Parcel, and that their readers skip field ids they have no case for. Also checks the
 * NativeAdOptions builder's defaults and that built options do not follow later builder changes.
 * Robolectric supplies working Parcel and Binder classes on the JVM.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdPartsTest {

    /** Writes the object, then reads it back through its creator. */
    private static <T> T roundTrip(android.os.Parcelable object, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound or the creator would read
        // nothing.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void flagBinderParcelRoundTripsAndSkipsAnUnknownField() {
        Binder listener = new Binder();
        FlagBinderParcel read = roundTrip(new FlagBinderParcel(true, listener), FlagBinderParcel.CREATOR);
        assertTrue(read.getFlag());
        // Within one process the same Binder object comes back, so assertSame holds.
        assertSame(listener, read.binder);
        assertSame(listener, read.getBinderInterface().asBinder());
        assertNull(roundTrip(new FlagBinderParcel(false, null), FlagBinderParcel.CREATOR).getBinderInterface());

        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 9 has no case in the reader and must be skipped whole, so that field 1 after it is
        // still read as the flag.
        SafeParcelWriter.writeString(parcel, 9, "from a newer version", false);
        SafeParcelWriter.writeBoolean(parcel, 1, true);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        FlagBinderParcel withUnknown = FlagBinderParcel.CREATOR.createFromParcel(parcel);
        assertTrue(withUnknown.getFlag());
        // No binder field was written, so binder keeps null.
        assertNull(withUnknown.binder);
    }

    @Test
    public void parcelableFlagBindersRoundTripsAndSkipsAnUnknownField() {
        Binder remote = new Binder();
        Binder listener = new Binder();
        ParcelableFlagBinders read = roundTrip(new ParcelableFlagBinders(true, remote, listener), ParcelableFlagBinders.CREATOR);
        assertTrue(read.getFlag());
        assertSame(remote, read.getRemoteInterface().asBinder());
        assertSame(listener, read.getBinderInterface().asBinder());

        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 7 is unknown and skipped; id 3 carries the listener binder.
        SafeParcelWriter.writeInt(parcel, 7, 42);
        SafeParcelWriter.writeIBinder(parcel, 3, listener, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        ParcelableFlagBinders withUnknown = ParcelableFlagBinders.CREATOR.createFromParcel(parcel);
        // The flag and remote binder were not written, so they keep false and null.
        assertFalse(withUnknown.getFlag());
        assertNull(withUnknown.getRemoteInterface());
        assertSame(listener, withUnknown.binder);
    }

    @Test
    public void nativeAdOptionsHaveTheirDefaultsAndIgnoreLaterBuilderChanges() {
        NativeAdOptions defaults = new NativeAdOptions.Builder().build();
        assertEquals(-1, defaults.getAdChoicesPlacement());
        assertEquals(1, defaults.getMediaAspectRatio());
        assertFalse(defaults.getStartMuted());
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder().setAdChoicesPlacement(2);
        NativeAdOptions options = builder.build();
        // Changing the builder after build leaves options at 2: build takes the values as they are
        // at that moment.
        builder.setAdChoicesPlacement(0);
        assertEquals(2, options.getAdChoicesPlacement());
    }
}

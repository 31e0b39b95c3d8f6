/* Stand-in for the ad SDK's listener stub (not served): wraps a binder as a BinderInterface, AIDL style. */
package adservice;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderInterfaceStub {
    public static final String DESCRIPTOR = "adservice.BinderInterface";

    private BinderInterfaceStub() {
    }

    /** The local object when the binder lives in this process, else a proxy over it. */
    public static BinderInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof BinderInterface) {
            return (BinderInterface) local;
        }
        return () -> binder;
    }
}

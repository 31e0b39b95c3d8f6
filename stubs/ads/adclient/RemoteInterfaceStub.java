/* Stand-in for the ad SDK's app-event listener stub (not served): wraps a binder as a RemoteInterface, AIDL style. */
package adclient;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteInterfaceStub {
    public static final String DESCRIPTOR = "adclient.RemoteInterface";

    private RemoteInterfaceStub() {
    }

    /** The local object when the binder lives in this process, else a proxy over it. */
    public static RemoteInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteInterface) {
            return (RemoteInterface) local;
        }
        return () -> binder;
    }
}

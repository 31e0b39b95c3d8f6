/* Stand-in for the ad SDK's app-event listener interface (not served): a binder-backed interface. */
package adclient;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
}

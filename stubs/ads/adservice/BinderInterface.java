/* Stand-in for the ad SDK's remote listener interface (not served): a binder-backed interface. */
package adservice;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}

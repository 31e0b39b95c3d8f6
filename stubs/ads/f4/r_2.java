/*
 * Stand-in for the ad SDK's request configuration (the ad SDK is not served): its builder takes the
 * test device ids that MyApplication hands it; the stand-in serves no real ads, so none needs them.
 */
package f4;

import java.util.List;

public final class r_2 {
    public static final class a_2 {
        /** setTestDeviceIds */
        public a_2 b(List<String> ids) {
            return this;
        }
    }
}

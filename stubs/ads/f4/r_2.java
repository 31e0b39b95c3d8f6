/*
 * Stand-in for the ad SDK's request configuration (the ad SDK is not served): its builder keeps the
 * test device ids that MyApplication hands it.
 */
package f4;

import java.util.ArrayList;
import java.util.List;

public final class r_2 {
    public static final class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        /** setTestDeviceIds */
        public a_2 b(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) {
                testDeviceIds.addAll(ids);
            }
            return this;
        }
    }
}

/*
 * Stand-in for the ad SDK's request configuration (the ad SDK is not served): its builder takes the
 * test device ids that MyApplication hands it; the stand-in serves no real ads, so none needs them.
 */
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    public static final class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }
    }
}

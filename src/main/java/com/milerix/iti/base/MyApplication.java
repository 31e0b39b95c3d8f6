/*
 * Application subclass whose onCreate, after the framework setup, builds a Mobile Ads
 * RequestConfiguration builder and sets one test device id on it.
 */
package com.milerix.iti.base;

import android.app.Application;

import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public final class MyApplication extends Application {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Ad request configuration with a test device id
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(Arrays.asList("35373E1795EC4A32FBBED4A86969A090"));
    }
}

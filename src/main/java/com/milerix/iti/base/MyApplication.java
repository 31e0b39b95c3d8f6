package com.milerix.iti.base;

import android.app.Application;

import f4.r_2;

import java.util.Arrays;
import java.util.List;

/**
 * Application entry point; onCreate runs once per process, before any activity.
 */
public final class MyApplication extends Application {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Ad request configuration with a test device id
        r_2.a_2 builder = new r_2.a_2();
        // A single test device id is passed to the ad request configuration builder.
        List<String> asList = Arrays.asList(new String[]{"35573CFE4923AE96F960AD5656E542AA"});
        builder.b(asList);
    }
}

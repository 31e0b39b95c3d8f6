/*
 * Shows the splash layout for 1.5 seconds, then opens MainActivity if the "is_login" preference is
 * true, or LoginActivity otherwise (including when the key is missing), and finishes itself.
 */
package com.milerix.iti.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import base.BaseActivity;

import com.milerix.iti.R;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posted to the main looper, so navigation runs on the UI thread after the 1500 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> navigateNext(), 1500L);
    }

    private void navigateNext() {
        startActivity(getPrefs().getBoolean("is_login", false)
                ? new Intent(getActivity(), MainActivity.class)
                : new Intent(getActivity(), LoginActivity.class));
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }
}

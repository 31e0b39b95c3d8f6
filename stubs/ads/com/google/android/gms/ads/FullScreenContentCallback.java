/* Stand-in for the ad SDK (not served): told when a full-screen ad closes. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /**
     * Only dismissal exists here; the SDK also reports showing and clicks.
     */
    public void onAdDismissedFullScreenContent() {
    }
}

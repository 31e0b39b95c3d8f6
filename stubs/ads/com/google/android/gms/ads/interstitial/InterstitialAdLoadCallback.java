/* Stand-in for the ad SDK (not served): the result of an interstitial load. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    /**
     * A plain message here; the SDK passes a LoadAdError.
     */
    public void onAdFailedToLoad(String error) {
    }
}

/*
 * Shows a screen's ads and reads the purchase flag from the prefs store at every check, so a
 * purchase takes effect without building a new manager. loadBanner only stores the banner id, and
 * attachBanner later builds the banner view from it, so loadBanner comes first. loadAd fetches one
 * interstitial in the background and keeps it in interstitialAd, which showInterstitial hands out
 * once and then clears. The one AdListener hears load success, load failure and dismissal; the
 * callbacks read the field when they fire, so the listener can be set before or after loadAd.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.CounterStore;

/**
 * A screen's ads: a banner put into its banner layout and one interstitial loaded ahead. Once the
 * app is purchased ("is_app_purchase") it shows none.
 */
public class AdManager {
    private final Activity activity;
    private final CounterStore prefs;
    private String bannerAdUnitId;
    private InterstitialAd interstitialAd;
    private AdListener adListener;

    public AdManager(Activity activity) {
        this.activity = activity;
        this.prefs = new CounterStore(activity);
    }

    private boolean isPurchased() {
        return prefs.getBoolean("is_app_purchase", false);
    }

    /** Sets the banner's unit id. */
    public void loadBanner(String adUnitId) {
        bannerAdUnitId = adUnitId;
    }

    /** Puts a loaded banner into the layout, or nothing once purchased. */
    public void attachBanner(LinearLayout layout) {
        // Cleared first, so repeated calls never stack banners and a purchased app ends with an
        // empty layout.
        layout.removeAllViews();
        if (isPurchased()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerAdUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads an interstitial with this unit id. */
    public void loadAd(String adUnitId) {
        // Dropped before loading, so an older ad is not shown while the new one is pending; it
        // stays null when the app is purchased.
        interstitialAd = null;
        if (isPurchased()) {
            return;
        }
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isInterstitialReady() {
        // Rechecks the purchase too, so an ad loaded before buying is not shown after it.
        return interstitialAd != null && !isPurchased();
    }

    /** Shows the loaded interstitial once; the listener hears when it closes. */
    public void showInterstitial() {
        if (!isInterstitialReady()) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Cleared before showing, so a second call does nothing until loadAd has delivered a new
        // ad.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        ad.show(activity);
    }

    public interface AdListener {
        default void onAdLoaded() {
        }

        default void onAdFailedToLoad() {
        }

        default void onAdClosed() {
        }
    }
}

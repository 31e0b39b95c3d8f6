/*
 * Tests the remove-ads purchase and how ads depend on it. The price comes from the server and is
 * shown on the purchase button. Payment results are fed straight into onPaymentSuccess and
 * onPaymentError, and server.markCaptured decides whether the server verifies a payment id. The
 * stored is_app_purchase flag then decides whether the remove-ads drawer item is shown and whether
 * a banner is added.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;
import com.milerix.iti.model.MCQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestSupport {

    private static RemoveAdsActivity openRemoveAds() {
        loginSeedUser();
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        // The button's text only turns into the formatted price after the server's answer arrives,
        // so the test waits for it.
        waitFor(() -> "₹499".equals(((TextView) removeAds.findViewById(R.id.btnPurchase)).getText().toString()));
        return removeAds;
    }

    @Test
    public void thePriceIsShownAndTheOrderOpensCheckout() {
        RemoveAdsActivity removeAds = openRemoveAds();
        // Loading the price also stores app_purchase_year as "1".
        assertEquals("1", prefs().getString("app_purchase_year"));
        removeAds.findViewById(R.id.btnPurchase).performClick();
        Intent checkout = waitForStarted();
        // The purchase click starts the payment library's checkout activity.
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
    }

    @Test
    public void aPaymentTheServerRefusesLeavesTheAppUnpaid() {
        RemoveAdsActivity removeAds = openRemoveAds();
        // This payment id was never marked captured, so verification must leave the app unpaid and
        // the screen open.
        removeAds.onPaymentSuccess("pay_unknown");
        // verifyPayment hides its progress dialog once payment.php has answered.
        waitForAnswer();
        assertFalse(prefs().getBoolean("is_app_purchase", false));
        assertFalse(removeAds.isFinishing());
        // Error code 0 with a cancel message leads to the cancel toast.
        removeAds.onPaymentError(0, "cancelled");
        waitForToast("Payment canceled");
    }

    @Test
    public void aCapturedPaymentMakesTheAppPaidAndHidesRemoveAds() {
        // buildActivity only creates the controller. The activity's lifecycle starts in setup,
        // which runs after loginSeedUser, and the controller is kept so the activity can be paused
        // and resumed later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        loginSeedUser();
        main.setup();
        NavigationView navView = main.get().findViewById(R.id.navView);
        // While unpaid, drawer item 6 (remove ads) is visible, and the price is stored as "499".
        waitFor(() -> navView.getMenu().getItem(6).isVisible() && "499".equals(prefs().getString("app_purchase_price")));
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        // Marking this id as captured first makes verification succeed: the app is stored as paid
        // and the screen finishes.
        server.markCaptured("pay_42");
        removeAds.onPaymentSuccess("pay_42");
        waitFor(removeAds::isFinishing);
        assertTrue(prefs().getBoolean("is_app_purchase", false));
        // Pausing and resuming gives the main screen a chance to hide the remove-ads item now that
        // the app is paid.
        main.pause().resume();
        waitFor(() -> !navView.getMenu().getItem(6).isVisible());
    }

    @Test
    public void aBannerShowsUntilTheAppIsPaid() {
        loginSeedUser();
        NewsActivity unpaid = Robolectric.buildActivity(NewsActivity.class).setup().get();
        LinearLayout banner = unpaid.findViewById(R.id.layoutBanner);
        // Unpaid, the banner holds one child whose text is "Ad". With is_app_purchase set, a newly
        // built screen adds no child.
        assertEquals(1, banner.getChildCount());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        prefs().putBoolean("is_app_purchase", true);
        NewsActivity paid = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.layoutBanner)).getChildCount());
    }

    @Test
    public void theSolutionsInterstitialClosesItOnBack() {
        loginSeedUser();
        // The MCQ is built from JSON with an empty video and passed with an empty aq_id, so the
        // solution screen opens with no earlier screens in the chain.
        MCQ question = new com.google.gson.Gson().fromJson("{\"mcq_id\":\"101\",\"cat_name\":\"Electrician\",\"subcat_name\":\"Semester 1\","
                + "\"paper_name\":\"Paper 2019\",\"solution\":\"<p>2</p>\",\"video\":\"\"}", MCQ.class);
        SolutionActivity solution = Robolectric.buildActivity(SolutionActivity.class,
                new Intent().putExtra("model", question).putExtra("aq_id", "")).setup().get();
        // Idling lets the interstitial finish loading before the back press.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(solution.getAdManager().isInterstitialReady());
        // Back with a ready interstitial shows it, which uses it up, and the activity then
        // finishes.
        solution.onBackPressed();
        // The ad was shown (and closed at once), not merely skipped.
        assertFalse(solution.getAdManager().isInterstitialReady());
        assertTrue(solution.isFinishing());
    }
}

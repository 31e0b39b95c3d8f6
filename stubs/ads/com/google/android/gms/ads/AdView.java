/* Stand-in for the ad SDK's banner (not served): a plain placeholder that shows the word "Ad" once loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(224, 224, 224));
        setTextColor(Color.rgb(33, 33, 33));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /** The placeholder is the same for every ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Shown at once; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}

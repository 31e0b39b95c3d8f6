/*
 * Shows the solution of one MCQ passed in the intent: the solution HTML in a WebView, a title
 * joined from its category, subcategory and paper names, and buttons for a video and a related
 * abstract. Each of those buttons is tinted green when its content exists. An interstitial ad is
 * loaded at start and shown either on back or on return from a video. videoLaunched records which
 * case applies, so onAdClosed either finishes the screen or only clears the flag. A new
 * interstitial is loaded after each close.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import ads.AdManager
import base.BaseActivity
import ids.ViewIds
import utils.Utils
import com.milerix.iti.R
import com.milerix.iti.model.MCQ

class SolutionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only after the video intent starts. It is cleared on return when no ad is ready, or when
     * the ad shown on return closes.
     */
    var videoLaunched = false

    lateinit var model : MCQ

    var aqId = ""

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btnVideo).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btnAbstract).setOnClickListener(this)

        // The cast fails if the "model" extra is absent or is not an MCQ.
        model = intent.getSerializableExtra("model") as MCQ
        // The extra is required: a missing "aq_id" throws here.
        aqId = intent.getStringExtra("aq_id")!!

        if (aqId.length > 0 && aqId != "0") {
            findViewById<AppCompatImageView>(ViewIds.ivRelatedAb).setColorFilter(
                resources.getColor(
                    R.color.green
                ))
        }

        if (model.video != null && model.video!!.length > 0) {
            findViewById<AppCompatImageView>(ViewIds.ivVideo).setColorFilter(resources.getColor(R.color.green))
        }

        findViewById<TextView>(ViewIds.tvSolutionTitle).text = "${model.cat_name} | ${model.subcat_name} | ${model.paper_name}"

        // The solution string is rendered as HTML in UTF-8, with no base URL.
        findViewById<WebView>(ViewIds.wvSolution).loadDataWithBaseURL(null,model.solution,"text/html","utf-8",null)

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(findViewById<LinearLayout>(ViewIds.layoutBanner))

        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
        getAdManager().setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {}

            override fun onAdFailedToLoad() {}

            // A closed ad was shown either on return from a video or on back. With the flag set,
            // the user stays on this screen. Otherwise finish() completes the back press that the
            // ad replaced.
            override fun onAdClosed() {
                getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
                if (videoLaunched) {
                    videoLaunched = false
                } else {
                    finish()
                }
            }

        })
    }

    private fun playVideo(link : String?) {
        try {
            // With no link, the button does nothing and shows no message.
            if (link == null || link.length == 0) {
                return
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Restricted to the YouTube app. If it is not installed, startActivity throws, the
            // catch tells the user, and videoLaunched stays false.
            intent.setPackage("com.google.android.youtube");
            startActivity(intent);

            videoLaunched = true

        } catch (ex: Exception) {
            ex.printStackTrace()
            Utils.showToast(activity, "Something went wrong")
        }
    }

    override fun onBackPressed() {
        // When an ad is ready, back only shows the ad, and the screen closes later in onAdClosed.
        if (getAdManager().isInterstitialReady()) {
            getAdManager().showInterstitial()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.ivBack -> onBackPressed()
            R.id.btnAbstract -> {
                // "0", as an empty id, means no related abstract.
                if (aqId.length > 0 && aqId != "0") {
                    val intent = Intent(activity,AbstractSolutionActivity::class.java)
                    intent.putExtra("aq_id",aqId)
                    startActivity(intent)
                }
            }

            R.id.btnVideo -> {

                playVideo(model.video)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solution)

        setupViews()

    }

    override fun onResume() {
        super.onResume()

        // Runs on return from the video. The ad shows only if one is ready, and the flag stays set
        // until that ad closes; with none ready it is cleared here.
        if (videoLaunched) {
            if (getAdManager().isInterstitialReady()) {
                getAdManager().showInterstitial()
            } else {
                videoLaunched = false
            }
        }
    }
}

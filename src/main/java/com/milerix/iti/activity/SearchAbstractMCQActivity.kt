/*
 * Shows the question list of one Abstracts item, passed in the Intent, in a single
 * AbstractDetailFragment hosted by a pager with the tabs hidden. Toolbar icons call into that
 * fragment or open a dialog. The adManager inherited from BaseActivity loads a banner into
 * layoutBanner and an interstitial. Leaving the screen shows the interstitial when it is ready,
 * and the screen then finishes from the ad's close callback. Permission results are passed on to a
 * PermissionManager built with this activity's storage permissions.
 */
package com.milerix.iti.activity

import app.adapter.ViewPagerAdapter
import ads.AdManager
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.milerix.iti.R
import com.milerix.iti.model.Abstracts
import com.milerix.iti.views.NonSwipeableViewPager
import app.dialog.DisclaimerDialog
import app.fragment.AbstractDetailFragment
import permission.PermissionManager
import ids.ViewIds
import utils.Utils

class SearchAbstractMCQActivity : BaseActivity(), View.OnClickListener {

    private val permissionList = arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * Results are routed to the PermissionManager only when they carry this request code.
     */
    private val permissionRequestCode = 100
    private lateinit var managePermissions: PermissionManager
    /**
     * Assigned in setupViews from the "mcq_model" extra, and read before that it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mcqModel: Abstracts
    /**
     * Kept so that the share and email icons can call methods on the fragment the pager shows.
     */
    lateinit var mcqFragment: AbstractDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq)

        setupViews()
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.ivFav).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.ivShare).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.ivMsg).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.ivNote).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.ivFav).visibility = View.GONE
        findViewById<AppCompatImageView>(ViewIds.ivSummary).visibility = View.GONE

        managePermissions = PermissionManager(this, permissionList, permissionRequestCode, prefs)

        findViewById<TabLayout>(ViewIds.tabLayout).visibility = View.GONE
        // Without a "position" extra, the fragment starts at index 0.
        val mcqPosition = intent.getIntExtra("position", 0)
        // A missing or differently typed "mcq_model" extra makes this cast throw and stops the
        // screen from opening.
        mcqModel = intent.getSerializableExtra("mcq_model") as Abstracts
        val adapter = ViewPagerAdapter(supportFragmentManager)
        mcqFragment = ViewPagerAdapter.restoredOr(supportFragmentManager, R.id.viewPager, AbstractDetailFragment(mcqModel.aq_list, mcqPosition))
        adapter.addFragment(mcqFragment, "MCQ")
        findViewById<NonSwipeableViewPager>(ViewIds.viewPager).adapter = adapter

        // Call global ad manager here, initialize and attach with banner ID
        adManager.loadBanner(
                getString(R.string.admob_banner_ad_id)
        )
        val adContainer = findViewById<LinearLayout>(ViewIds.layoutBanner)
        adManager.attachBanner(adContainer)

        // Call global ad manager here, initialize with interstitial ID
        adManager.loadAd(
                getString(R.string.admob_interstitial_ad_id)
        )
        // Only onAdClosed does anything, and finishing there completes the back navigation
        // postponed in onBackPressed.
        adManager.setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad() {
            }

            override fun onAdClosed() {
                // We will finish activity on an interstitial ad closed
                finish()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            managePermissions.processResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only an OK result with data and request code 102 is handled, and uri!! throws if that Intent
     * carries no data URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 102) {
                val uri = data.data
                Utils.getPathFromUri(activity, uri!!)
            }
        }
    }

    /**
     * When the interstitial is ready, super is not called, so the activity stays open until the
     * ad's close callback finishes it. The back icon calls this method too, so both exits show the
     * ad.
     */
    override fun onBackPressed() {
        // Show the interstitial if available; its close handler finishes the activity
        if (adManager.isInterstitialReady) {
            adManager.showInterstitial()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if a null view is ever passed.
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivShare -> mcqFragment.shareImage()
            R.id.ivMsg -> mcqFragment.sendEmail()
            // A new DisclaimerDialog is created on every tap.
            R.id.ivNote -> DisclaimerDialog(activity).show()
        }
    }
}

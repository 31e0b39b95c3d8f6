/*
 * Shows abstract solutions in a single-page pager, with share, email, summary and disclaimer
 * actions. The content either arrives as a serialized Abstracts with a start position and three
 * ids, or is fetched by "aq_id" through loadSolution. Both paths set mcqModel and mcqFragment, and
 * the share and email taps wait until mcqFragment exists. On back, an interstitial is shown if one
 * is ready, and the activity finishes when that ad is closed.
 */
package com.milerix.iti.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.ViewPagerAdapter
import app.api.ApiClient
import app.dialog.DisclaimerDialog
import app.fragment.AbstractDetailFragment
import com.milerix.iti.R
import com.milerix.iti.model.AbstractSolutionModel
import com.milerix.iti.model.Abstracts
import kotlinx.android.synthetic.main.activity_mcq.*
import ads.AdManager
import base.BaseActivity
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import utils.Utils
import permission.PermissionManager

class AbstractSolutionActivity : BaseActivity(), View.OnClickListener {

    lateinit var mcqModel: Abstracts
    lateinit var mcqFragment: AbstractDetailFragment
    private lateinit var managePermissions: PermissionManager

    /**
     * These ids are filled only on the "mcq_model" path; on the "aq_id" path they stay empty, and
     * the summary button is hidden there.
     */
    var acId: String= ""
        private set
    var ascId: String = ""
        private set
    var asscId: String= ""
        private set

    private val storagePermissions = listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * The same code is handed to PermissionManager and checked in onRequestPermissionsResult, so
     * only its results are forwarded.
     */
    private val permissionRequestCode = 100

    fun loadSolution(aqId: String?) {
        showProgress()
        val apiCall = ApiClient.getApiService()!!.getSinglequestionAbstract(aqId, "1")
        apiCall.enqueue(object : Callback<AbstractSolutionModel> {
            override fun onFailure(call: Call<AbstractSolutionModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<AbstractSolutionModel>,
                response: Response<AbstractSolutionModel>
            ) {
                hideProgress()
                // A null body returns with the pager left empty; the progress dialog has already
                // been hidden above.
                if (response.body() == null) return
                val result = response.body()!!
                if (result.abstract.success.equals("true")) {
                    mcqModel = result.abstract
                    val adapter = ViewPagerAdapter(supportFragmentManager)
                    // A new AbstractDetailFragment opened at index 0 is handed to restoredOr with
                    // the pager id, and whatever it returns becomes mcqFragment.
                    mcqFragment = ViewPagerAdapter.restoredOr(supportFragmentManager, R.id.viewPager, AbstractDetailFragment(mcqModel.aq_list, 0, true))
                    adapter.addFragment(mcqFragment, "MCQ")
                    viewPager.adapter = adapter
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq)

        initViews()
    }

    fun initViews() {
        ivBack.setOnClickListener(this)
        ivFav.setOnClickListener(this)
        ivShare.setOnClickListener(this)

        ivMsg.setOnClickListener(this)
        ivNote.setOnClickListener(this)
        ivSummary.setOnClickListener(this)

        ivFav.visibility = View.GONE

        managePermissions =
            PermissionManager(this, storagePermissions, permissionRequestCode, prefs)

        tabLayout.visibility = View.GONE

        // "mcq_model" is checked first, so an intent carrying both extras shows the passed model
        // and no request is made.
        if (intent.hasExtra("mcq_model")) {
            val position = intent.getIntExtra("position", 0)
            mcqModel = intent.getSerializableExtra("mcq_model") as Abstracts

            // On this path the !! calls throw unless "ac_id", "asc_id" and "assc_id" are all sent.
            acId = intent.getStringExtra("ac_id")!!
            ascId= intent.getStringExtra("asc_id")!!
            asscId= intent.getStringExtra("assc_id")!!

            val adapter = ViewPagerAdapter(supportFragmentManager)
            // The fragment opens at the passed position, with a default of 0.
            mcqFragment = ViewPagerAdapter.restoredOr(supportFragmentManager, R.id.viewPager, AbstractDetailFragment(mcqModel.aq_list, position, true))
            adapter.addFragment(mcqFragment, "MCQ")
            viewPager.adapter = adapter
        } else if (intent.hasExtra("aq_id")) {
            // A single abstract has no summary to go back to.
            ivSummary.visibility = View.GONE
            val questionId = intent.getStringExtra("aq_id")
            loadSolution(questionId)
        }

        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)

        adManager.loadAd(getString(R.string.admob_interstitial_ad_id))
        adManager.setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {}

            override fun onAdFailedToLoad() {}

            // Closing the interstitial finishes the screen, which completes the back press that
            // showed it.
            override fun onAdClosed() {
                finish()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // For request 102, a successful result that carries data has its URI resolved to a
                // path through Utils.
                102-> {
                    val uri = data.data!!
                    Utils.getPathFromUri(activity, uri)
                }
            }
        }
    }

    override fun onBackPressed() {
        // When no interstitial is ready, back behaves as normal and leaves at once.
        if (adManager.isInterstitialReady())
            adManager.showInterstitial()
        else super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            // mcqFragment is set only once content is loaded; until then these taps do nothing.
            R.id.ivShare -> if (::mcqFragment.isInitialized) mcqFragment.shareImage()

            R.id.ivSummary -> {
                val summaryIntent = Intent(activity, AbstractMCQSummaryActivity::class.java)
                summaryIntent.putExtra("ac_id", acId)
                summaryIntent.putExtra("asc_id", ascId)
                summaryIntent.putExtra("assc_id", asscId)
                startActivity(summaryIntent)
                // The summary is started and this screen is finished, so going back from the
                // summary does not return here.
                finish()
            }

            R.id.ivMsg -> if (::mcqFragment.isInitialized) mcqFragment.sendEmail()

            R.id.ivNote -> DisclaimerDialog(activity).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            permissionRequestCode -> {
                managePermissions.processResult(requestCode, permissions, grantResults)
            }
        }
    }
}

/*
 * Shows multiple-choice questions in a pager, in one of two modes picked from the intent. With an
 * "mcq_id" extra it fetches that one question from the API and shows it alone, hiding the summary
 * button and tabs. Otherwise it reads the category, paper and position extras and builds MCQ and
 * STATISTIC tabs over the question data that MCQSummaryActivity holds in its companion mcqModel,
 * which must already be loaded. Favourite, share and email taps are forwarded to mcqFragment, and
 * permission and picker results are passed on to it as well.
 */
package com.milerix.iti.activity

import app.adapter.ViewPagerAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.MCQSolutionModel
import app.dialog.DisclaimerDialog
import app.fragment.McqFragment2
import app.fragment.StatisticFragment
import kotlinx.android.synthetic.main.activity_mcq.*
import permission.PermissionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

class MCQActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built in setupViews with the storage permission list and request code below;
     * onRequestPermissionsResult consults it only for that request code.
     */
    private lateinit var managePermissions: PermissionManager
    /**
     * In list mode this is set in setupViews, but in single-question mode only after the API
     * response arrives. The toolbar handlers and both result callbacks dereference it, so they
     * rely on it being set first.
     */
    lateinit var mcqFragment: McqFragment2

    // declare the permissions needed
    private val permissions = listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // declare the request code
    private val permissionRequestCode = 100

    /**
     * Filled from the intent only in list mode and left empty in single-question mode, where the
     * ivSummary button that passes them on is hidden.
     */
    var catId = ""
    var subCatId = ""
    var paperId = ""
    var paperDetail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq)

        setupViews()
    }

    private fun setupViews() {
        ivBack.setOnClickListener(this@MCQActivity)
        ivFav.setOnClickListener(this@MCQActivity)
        ivShare.setOnClickListener(this@MCQActivity)
        ivMsg.setOnClickListener(this@MCQActivity)
        ivNote.setOnClickListener(this@MCQActivity)
        ivSummary.setOnClickListener(this@MCQActivity)

        // Initialize a new instance of manager
        managePermissions = PermissionManager(this@MCQActivity, permissions, permissionRequestCode, prefs)

        // Defaults to 0, the first entry, when no "position" extra is given.
        var pos = 0

        if (intent.hasExtra("mcq_id")) {
            ivSummary.visibility = View.GONE
            tabLayout.visibility = View.GONE
            loadMcqSolution(intent.getStringExtra("mcq_id"))
        } else {
            pos = intent.getIntExtra("position", 0)
            // Each of these extras is required in list mode; !! throws on a missing one.
            catId = intent.getStringExtra("cat_id")!!
            subCatId = intent.getStringExtra("sub_cat_id")!!
            paperId = intent.getStringExtra("paper_id")!!
            paperDetail = intent.getStringExtra("paper_detail")!!

            val adapter = ViewPagerAdapter(supportFragmentManager)
            // The fragment gets the companion's question data and pos, and the same reference is
            // kept in mcqFragment so toolbar taps reach it.
            mcqFragment = ViewPagerAdapter.restoredOr(supportFragmentManager, R.id.viewPager, McqFragment2(MCQSummaryActivity.mcqModel.mcq, pos))
            adapter.addFragment(mcqFragment, "MCQ")
            adapter.addFragment(StatisticFragment(paperId), "STATISTIC")
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
        }

        // set up the banner ad
        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    private fun loadMcqSolution(mcqId: String?) {
        showProgress()
        ApiClient.getApiService()!!.getSinglequestionMcq(mcqId, "1").enqueue(object : Callback<MCQSolutionModel?> {
            override fun onResponse(call: Call<MCQSolutionModel?>, response: Response<MCQSolutionModel?>) {
                hideProgress()

                // A null body returns without building any pager, leaving the screen empty once
                // the progress is hidden; a success flag other than "true" does the same.
                val mcqModel = response.body() ?: return
                if (mcqModel.mcq.success == "true") {
                    val mcq = mcqModel.mcq

                    val adapter = ViewPagerAdapter(supportFragmentManager)
                    // Position 0 is passed, starting at the first entry of the fetched data.
                    mcqFragment = ViewPagerAdapter.restoredOr(supportFragmentManager, R.id.viewPager, McqFragment2(mcq, 0))
                    adapter.addFragment(mcqFragment, "MCQ")
                    viewPager.adapter = adapter
                    tabLayout.setupWithViewPager(viewPager)
                }
            }

            override fun onFailure(call: Call<MCQSolutionModel?>, t: Throwable?) = hideProgress()
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Receive permissions result. The result return here.
        if (requestCode == permissionRequestCode) {
            // true when all requested permissions were granted
            val isPermissionsGranted = managePermissions.processResult(requestCode, permissions, grantResults)
            // Once the storage permissions are granted, the note dialog's file picker opens.
            if (isPermissionsGranted)
                mcqFragment.dismissNoteDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 102 is handled, and only with RESULT_OK and non-null data; the
            // returned Uri is turned into a file path and passed to the fragment's dialog.
            if (data != null && requestCode == 102) {
                val imageUrlString: Uri? = data.data
                val filePath = Utils.getPathFromUri(activity, imageUrlString!!)
                mcqFragment.setDialogText(filePath)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivFav -> mcqFragment.addOrRemoveFavorite()
            R.id.ivShare -> mcqFragment.shareImage()
            R.id.ivMsg -> mcqFragment.emailImage()
            R.id.ivNote -> DisclaimerDialog(activity).show()
            R.id.ivSummary -> {
                startActivity(Intent(activity, MCQSummaryActivity::class.java).apply {
                    putExtra("cat_id", catId)
                    putExtra("sub_cat_id", subCatId)
                    putExtra("paper_id", paperId)
                    putExtra("paper_detail", paperDetail)
                })
                // This screen closes, so the summary it opens is a fresh instance that reloads the
                // paper from its first page.
                finish()
            }
        }
    }


}

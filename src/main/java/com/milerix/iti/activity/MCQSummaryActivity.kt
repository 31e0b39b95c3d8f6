/*
 * Lists every question of one paper as a five-column grid and loads the paper's pages one after
 * another. The first page fills the grid and the shared companion mcqModel. Further pages are then
 * fetched in a chain, with pickingPosition true, and each response appends its questions to that
 * same model. Grid taps go to MCQSummaryPositionListener, which either stores the pick in
 * selectedPosition or opens MCQActivity at once; MCQActivity reads the question list from
 * mcqModel.
 */
package com.milerix.iti.activity

import app.adapter.McqSummaryAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.MCQModel
import app.dialog.ExamDetailDialog
import kotlinx.android.synthetic.main.activity_mcq_summary.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MCQSummaryActivity : BaseActivity(), View.OnClickListener {

    lateinit var summaryAdapter: McqSummaryAdapter

    /**
     * currentPage is the last page requested; pickingPosition stays true until the last page comes
     * back or a page fails.
     */
    var currentPage = 1
    var pickingPosition = false
    /**
     * -1 means no question was picked while pages were loading.
     */
    var selectedPosition = -1

    private var catId = ""
    private var subCatId = ""
    private var paperId = ""
    var paperDetail = ""


    companion object {
        /**
         * Shared with MCQActivity, which reads its mcq data; it is replaced on each first-page
         * response and extended in place by later pages.
         */
        lateinit var mcqModel: MCQModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq_summary)

        setupViews()
    }

    private fun setupViews() {
        ivBack.setOnClickListener(this)
        btnExamDetail.setOnClickListener(this)

        btnExamDetail.visibility = View.VISIBLE

        // All four extras are required; !! throws when one is missing.
        catId = intent.getStringExtra("cat_id")!!
        subCatId = intent.getStringExtra("sub_cat_id")!!
        paperId = intent.getStringExtra("paper_id")!!
        paperDetail = intent.getStringExtra("paper_detail")!!

        loadFirstPage(catId, subCatId, paperId)

        // set up the banner ad
        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    private fun loadFirstPage(catId: String, subCatId: String, paperId: String) {
        showProgress()
        // Page "1" is fixed here; the question language comes from the stored "ques_lang" pref,
        // which defaults to 0 when unset.
        ApiClient.getApiService()!!.getMcq(catId, subCatId, paperId, "1", prefs.getInt("ques_lang", 0).toString(), "1").enqueue(object : Callback<MCQModel?> {
            override fun onResponse(call: Call<MCQModel?>, response: Response<MCQModel?>) {
                hideProgress()
                val masterModel = response.body() ?: return
                // Assigned before the success check, so even an unsuccessful response replaces the
                // shared model.
                mcqModel = masterModel
                if (mcqModel.mcq.success == "true") {
                    val gridLayoutManager = GridLayoutManager(activity, 5)
                    rvMCQSummary.layoutManager = gridLayoutManager

                    summaryAdapter = McqSummaryAdapter(activity, mcqModel.mcq.summary)
                    rvMCQSummary.adapter = summaryAdapter
                    summaryAdapter.setOnItemClickListener(MCQSummaryPositionListener(this@MCQSummaryActivity, catId, subCatId, paperId))

                    // the remaining pages are loaded in the background
                    if (currentPage < mcqModel.mcq.page) {
                        pickingPosition = true
                        currentPage += 1
                        loadPage(catId, subCatId, paperId, currentPage)
                    }
                }
            }

            override fun onFailure(call: Call<MCQModel?>, t: Throwable?) = hideProgress()
        })
    }

    private fun loadPage(catId: String, subCatId: String, paperId: String, page: Int) {
        ApiClient.getApiService()!!.getMcq(catId, subCatId, paperId, page.toString(), prefs.getInt("ques_lang", 0).toString(), "1").enqueue(object : Callback<MCQModel?> {
            override fun onResponse(call: Call<MCQModel?>, response: Response<MCQModel?>) {
                // A null body is routed to onFailure so the chain still clears pickingPosition and
                // hides the progress.
                val masterModel = response.body() ?: return onFailure(call, null)
                if (masterModel.mcq.success == "true") {
                    // Appending in arrival order keeps pages in sequence, because each page is
                    // requested only after the previous one has answered.
                    mcqModel.mcq.mcq_list.addAll(masterModel.mcq.mcq_list)
                }

                // The page count is read from this response, and the next page is requested even
                // when this one's success flag was not "true".
                if (currentPage < masterModel.mcq.page) {
                    currentPage += 1
                    loadPage(catId, subCatId, paperId, currentPage)
                } else {
                    // When the final page arrives or a body check fails the loop stops; a null
                    // body or a network failure ends it early, in onFailure.
                    pickingPosition = false
                    // Hides the progress that the position listener showed if a tap arrived
                    // mid-load.
                    hideProgress()
                    // open the question picked while the pages were still loading
                    if (selectedPosition != -1) {
                        // The stored pick is opened with the same extras the listener sends, and
                        // this screen then closes.
                        startActivity(Intent(activity, MCQActivity::class.java).apply {
                            putExtra("position", selectedPosition)
                            putExtra("cat_id", catId)
                            putExtra("sub_cat_id", subCatId)
                            putExtra("paper_id", paperId)
                            putExtra("paper_detail", paperDetail)
                        })
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call<MCQModel?>, t: Throwable?) {
                // The chain stops, and a tap opens what has come.
                pickingPosition = false
                hideProgress()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.btnExamDetail -> {
                ExamDetailDialog(activity, paperDetail).show()
            }
        }
    }
}

/*
 * Loads the question summary for one topic and subtopic and shows it as a five-column grid, while
 * fetching further pages of questions before it opens TopicMCQActivity. loadSummary requests page
 * 1 and builds the grid. If the response reports more pages, it starts loadMcqPage, which calls
 * itself once per page and appends each page's mcq_list to the shared topicModel. loadingMore and
 * selectedPosition tie a tap to this chain: a tap made while pages are still arriving is stored
 * and acted on once the last page is in.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milerix.iti.R
import com.milerix.iti.model.TopicMCQModel
import kotlinx.android.synthetic.main.activity_mcq_summary.*
import app.adapter.TopicMcqSummaryAdapter
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.ApiClient

class TopicMCQSummaryActivity : BaseActivity(), View.OnClickListener {

    lateinit var topicSummaryAdapter: TopicMcqSummaryAdapter
    /**
     * True from the moment a second page is requested until the chain ends, by success or by
     * failure.
     */
    var loadingMore = false
    /**
     * The last page number requested. It is compared with topic.page from each response, which the
     * code treats as the total page count.
     */
    var currentPage = 1
    /**
     * -1 means no tap is waiting for loading to finish.
     */
    var selectedPosition = -1

    fun loadSummary(topicId: String?, subtopicId: String?) {
        showProgress()

        val call: Call<TopicMCQModel> = ApiClient.getApiService()!!.getTopicMcq(topicId, subtopicId, "1", prefs.getInt("ques_lang", 0).toString(), "1")
        call.enqueue(object : Callback<TopicMCQModel> {
            override fun onFailure(call: Call<TopicMCQModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(call: Call<TopicMCQModel>, response: Response<TopicMCQModel>) {
                hideProgress()
                val model = response.body() ?: return
                // Stored in the companion object before the success check, so even an unsuccessful
                // response replaces any model from an earlier load.
                topicModel = model
                if (topicModel.topic.success.equals("true")) {
                    val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(activity, 5)
                    rvMCQSummary.layoutManager = layoutManager
                    topicSummaryAdapter = TopicMcqSummaryAdapter(activity,
                        topicModel.topic.summary
                    )
                    rvMCQSummary.adapter = topicSummaryAdapter
                    topicSummaryAdapter.setListener(object : TopicMcqSummaryAdapter.OnItemClickListener{
                        override fun onItemClick(position: Int) {
                            // While further pages are loading, remember the tap and open it once loading is done
                            if (loadingMore) {
                                selectedPosition = position
                                showProgress()
                            } else {
                                startActivity(Intent(activity, TopicMCQActivity::class.java).apply {
                                    putExtra("position", position)
                                    putExtra("topic_id", topicId)
                                    putExtra("subtopic_id", subtopicId)
                                })
                                finish()
                            }
                        }

                    })

                    // Example: with topic.page 3, page 2 is requested here and loadMcqPage then
                    // asks for page 3 before stopping. With topic.page 1 no chain starts and taps
                    // open the next screen at once.
                    if (currentPage < topicModel.topic.page) {
                        loadingMore = true
                        currentPage += 1
                        loadMcqPage(topicId, subtopicId, currentPage)
                    }
                }
            }
        })
    }

    fun loadMcqPage(topicId: String?, subtopicId: String?, page: Int) {
        val call: Call<TopicMCQModel> = ApiClient.getApiService()!!.getTopicMcq(topicId, subtopicId, page.toString(), prefs.getInt("ques_lang", 0).toString(), "1")
        call.enqueue(object : Callback<TopicMCQModel> {
            // A failed page, or one with no body, ends the chain, and a tap opens what has come.
            override fun onFailure(call: Call<TopicMCQModel>, t: Throwable) {
                loadingMore = false
                hideProgress()
            }

            override fun onResponse(call: Call<TopicMCQModel>, response: Response<TopicMCQModel>) {
                // A missing body goes through onFailure, so loadingMore and the progress indicator
                // are reset the same way.
                val model = response.body() ?: return onFailure(call, java.io.IOException("no body"))
                if (model.topic.success.equals("true")) {
                    // A page whose success flag is not "true" adds nothing, yet the page count
                    // below still advances.
                    topicModel.topic.mcq_list.addAll(model.topic.mcq_list)
                }

                if (currentPage < model.topic.page) {
                    currentPage += 1
                    loadMcqPage(topicId, subtopicId, currentPage)
                } else {
                    loadingMore = false
                    hideProgress()

                    // Runs only after the last page, so the screen that opens starts once
                    // topicModel holds every page that loaded.
                    if (selectedPosition != -1) {
                        startActivity(Intent(activity, TopicMCQActivity::class.java).apply {
                            putExtra("position", selectedPosition)
                            putExtra("topic_id", topicId)
                            putExtra("subtopic_id", subtopicId)
                        })
                        finish()
                    }
                }
            }
        })
    }

    fun setupViews() {
        ivBack.setOnClickListener(this)
        loadSummary(intent.getStringExtra("topic_id"), intent.getStringExtra("subtopic_id"))

        // Load banner ad
        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(layoutBanner)

    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq_summary)
        setupViews()
    }

    companion object {
        /**
         * Shared across instances; loadSummary must assign it before loadMcqPage appends to it.
         */
        lateinit var topicModel: TopicMCQModel
    }

}

/*
 * Shows a list of topics, each with subtopics, fetched from the API, and opens the question
 * summary for a tapped subtopic. onCreate inflates the layout and calls setupViews, which wires
 * the back button, starts loadTopics and attaches a banner ad. The list stays empty until
 * loadTopics gets a successful response, because the adapter is built only then.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.milerix.iti.R
import com.milerix.iti.model.TopicModel
import kotlinx.android.synthetic.main.activity_topic_list.*
import app.adapter.TopicAdapter
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.ApiClient

class TopicListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned only inside a successful response, so reading it before then throws for an
     * uninitialized lateinit property.
     */
    lateinit var topicsAdapter: TopicAdapter

    fun loadTopics() {
        showProgress()

        val call: Call<TopicModel> = ApiClient.getApiService()!!.getTopics("1", "1")
        call.enqueue(object : Callback<TopicModel> {
            // A network failure only clears the progress indicator; nothing retries and the list
            // stays empty.
            override fun onFailure(call: Call<TopicModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(call: Call<TopicModel>, response: Response<TopicModel>) {
                hideProgress()
                // If the response has no body, or its success flag is not the string "true", the
                // screen is left without an adapter.
                val model = response.body() ?: return
                if (model.topics.success.equals("true")) {
                    topicsAdapter = TopicAdapter(
                        activity,
                        model.topics.topic_list
                    )
                    rvTopicList.adapter = topicsAdapter
                    topicsAdapter.setListener(object : TopicAdapter.OnTopicClickListener {
                        // The positions index the same model that fed the adapter, so
                        // topic_list[parentPosition] and its subtopic_list[childPosition] give the
                        // ids that TopicMCQSummaryActivity reads back under these keys.
                        override fun onSubItemClick(parentPosition: Int, childPosition: Int) {
                            startActivity(
                                Intent(
                                    activity,
                                    TopicMCQSummaryActivity::class.java
                                ).apply {
                                    putExtra("topic_id", model.topics.topic_list[parentPosition].topic_id)
                                    putExtra("subtopic_id", model.topics.topic_list[parentPosition].subtopic_list[childPosition].subtopic_id)
                                })
                        }

                    })
                }
            }
        })

    }

    fun setupViews() {
        ivBack.setOnClickListener(this)
        loadTopics()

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
        setContentView(R.layout.activity_topic_list)
        setupViews()
    }

}

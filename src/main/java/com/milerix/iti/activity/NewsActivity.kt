/*
 * Shows news items fetched from the API and opens a detail screen when one is tapped. initView
 * starts the request and loads the banner. On a successful response, the callback builds
 * NewsAdapter and attaches a NewsItemClickListener that holds the same response.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import app.adapter.NewsAdapter
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.NewsModel
import kotlinx.android.synthetic.main.activity_news.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

class NewsActivity : BaseActivity(), View.OnClickListener {

    /**
     * This is assigned only in a successful response, so reading it earlier throws.
     */
    lateinit var newsAdapter: NewsAdapter

    fun loadNews() {
        showProgress()
        ApiClient.getApiService()!!.getNews("1").enqueue(object : Callback<NewsModel> {

            override fun onFailure(call: Call<NewsModel>, t: Throwable) {
                hideProgress()
                Utils.showToast(activity, "Something went wrong")
            }

            override fun onResponse(call: Call<NewsModel>, response: Response<NewsModel>) {
                hideProgress()
                response.body()?.let {
                    // success is compared as the string "true". Any other value, or a null body,
                    // leaves the list empty with no message. news_count records how many items
                    // were shown.
                    if (it.news.success == "true") {
                        newsAdapter = NewsAdapter(activity, it.news.news_list)
                        rvNews.adapter = newsAdapter
                        prefs.putInt("news_count", it.news.news_list.size)
                        newsAdapter.setListener(NewsItemClickListener(this@NewsActivity, it))
                    }
                }
            }
        })
    }

    fun initView() {
        ivBack.setOnClickListener(this)
        loadNews()
        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        initView()
    }
}

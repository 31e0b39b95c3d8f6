/*
 * Displays one news item passed in by NewsItemClickListener under the "news_model" extra: its date
 * goes in tvTitle, its detail text in tvDesc, and a banner ad is shown.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.NewsModel
import kotlinx.android.synthetic.main.activity_news_detail.*

class NewsDetailActivity : BaseActivity(), View.OnClickListener {

    fun loadNewsDetail() {
        ivBack.setOnClickListener(this)
        // The cast throws if the extra is missing, so this screen expects to be started with it.
        val model = intent.getSerializableExtra("news_model") as NewsModel.NewsMain.News
        tvTitle.text = model.news_date
        tvDesc.text = model.news_detail
        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        loadNewsDetail()
    }
}

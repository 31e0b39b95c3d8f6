/*
 * Turns a tapped position into NewsDetailActivity, passing that item of news_list, the same list
 * the adapter shows, as the "news_model" extra.
 */
package com.milerix.iti.activity

import android.content.Intent
import app.adapter.NewsAdapter
import com.milerix.iti.model.NewsModel

class NewsItemClickListener(private val activity: NewsActivity, private val model: NewsModel) :
    NewsAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        activity.startActivity(
            Intent(activity.activity,
                NewsDetailActivity::class.java).putExtra("news_model",
                model.news.news_list[position])
        )
    }
}

/*
 * Fetches statistics for the subcategory id in the "sub_cat_id" extra and lists them in a
 * RecyclerView through StatisticAdapter. The request runs once, from setupViews, behind the
 * progress indicator. The progress is hidden on every outcome, failure included.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StatisticAdapter
import app.api.ApiClient
import base.BaseActivity
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.milerix.iti.R
import com.milerix.iti.model.StatisticModel

class StatisticActivity : BaseActivity(), View.OnClickListener {

    lateinit var statisticAdapter : StatisticAdapter

    private fun loadStatistics(subCatId:String?) {
        showProgress()

        val apiService = ApiClient.getApiService()!!
        // The id is passed exactly as read from the intent, null included. The second argument is
        // always "1".
        apiService.getCatStatistic(subCatId, "1").enqueue(object : Callback<StatisticModel> {
            override fun onFailure(call: Call<StatisticModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(call: Call<StatisticModel>, response: Response<StatisticModel>) {
                hideProgress()

                // A missing body, or a success value other than "true", leaves the list empty and
                // shows no message.
                if (response.body() == null) {
                    return
                }

                val model = response.body()!!
                if (model.statistics.success == "true") {
                    // The adapter is created only here, after a successful response. Until then
                    // the lateinit field is unset, and reading it would throw.
                    statisticAdapter = StatisticAdapter(activity,model.statistics.statistic_list)
                    (findViewById<RecyclerView>(ViewIds.rvStatistic)).adapter = statisticAdapter

                    statisticAdapter.setOnItemClickListener(object : StatisticAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {

                        }

                    })
                }
            }

        })
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)

        loadStatistics(intent.getStringExtra("sub_cat_id"))

       // enqueue does not block, so the banner loads while the request is still running.
       getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(findViewById<LinearLayout>(ViewIds.layoutBanner))

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistic)

        setupViews()

    }
}

/*
 * Shows a five-column grid summary of the MCQs for the acId, ascId and asscId read from the
 * intent, then fetches the remaining question pages in the background. loadSummary loads page 1,
 * and if more pages exist it starts loadPage, which requests one page at a time and appends each
 * to the abstractModel kept in the companion object. A tap while pages are still loading is stored
 * in selectedPosition and acted on when the chain ends. Otherwise the tap opens
 * AbstractMCQActivity at once and closes this screen.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AbstractSummaryAdapter
import app.api.ApiClient
import com.milerix.iti.R
import com.milerix.iti.model.AbstractMCQModel
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

class AbstractMCQSummaryActivity : BaseActivity(), View.OnClickListener {
    /**
     * True from the first extra page request until the chain ends by completion, null body or
     * failure; while it is set, taps are deferred.
     */
    var loading = false

    lateinit var abstractSummaryAdapter: AbstractSummaryAdapter

    var acId = ""
    var ascId = ""
    var asscId = ""
    /**
     * Last page number requested; it is advanced before each extra request.
     */
    var page = 1

    /**
     * -1 means no tap is waiting.
     */
    var selectedPosition = -1

    fun loadSummary() {
        showProgress()
        ApiClient.getApiService()!!.getAbstractMcq(acId, ascId, asscId, "1",
                prefs.getInt("ques_lang", 0).toString(), "1")
                .enqueue(object : Callback<AbstractMCQModel?> {
                    override fun onFailure(call: Call<AbstractMCQModel?>, t: Throwable) {
                        hideProgress()
                        Utils.showToast(activity, "Something went wrong")
                    }

                    override fun onResponse(call: Call<AbstractMCQModel?>, response: Response<AbstractMCQModel?>) {
                        hideProgress()
                        response.body()?.let {
                            // The response is kept in the companion, so it is shared by all
                            // instances and stays readable after this activity finishes.
                            abstractModel = it
                            if (abstractModel.abstract.success == "true") {
                                findViewById<RecyclerView>(R.id.rvMCQSummary).layoutManager =
                                        GridLayoutManager(activity, 5)

                                abstractSummaryAdapter = AbstractSummaryAdapter(activity,
                                        abstractModel.abstract.summary)
                                findViewById<RecyclerView>(R.id.rvMCQSummary).adapter = abstractSummaryAdapter
                                abstractSummaryAdapter.setOnItemClickListener(object : AbstractSummaryAdapter.OnItemClickListener {
                                    override fun onItemClick(position: Int) {
                                        if (loading) {
                                            // opened once the remaining pages are loaded
                                            selectedPosition = position
                                            showProgress()
                                        } else {
                                            // The intent carries only the position and the three
                                            // ids; the questions themselves stay in abstractModel.
                                            val i = Intent(activity, AbstractMCQActivity::class.java)
                                            i.putExtra("position", position)
                                            i.putExtra("ac_id", acId)
                                            i.putExtra("asc_id", ascId)
                                            i.putExtra("assc_id", asscId)
                                            startActivity(i)
                                            finish()
                                        }
                                    }
                                })

                                // With a page value of 3, this requests page 2, and loadPage then
                                // requests page 3 and stops, since 3 < 3 is false. With a value of
                                // 1, loading is never set and taps open at once.
                                if (page < abstractModel.abstract.page) {
                                    loading = true
                                    page++
                                    loadPage(page)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * The parameter shadows the page field, so the field is reached through
     * this@AbstractMCQSummaryActivity. Each request is made only from the previous response, so
     * pages are appended in order.
     */
    fun loadPage(page: Int) {
        ApiClient.getApiService()!!.getAbstractMcq(acId, ascId, asscId, page.toString(),
                prefs.getInt("ques_lang", 0).toString(), "1")
                .enqueue(object : Callback<AbstractMCQModel?> {
                    // On failure the chain stops, and a tap opens what has come.
                    override fun onFailure(call: Call<AbstractMCQModel?>, t: Throwable) {
                        loading = false
                        hideProgress()
                    }

                    override fun onResponse(call: Call<AbstractMCQModel?>, response: Response<AbstractMCQModel?>) {
                        // A null body ends the chain like a failure, and a waiting tap is not
                        // opened.
                        if (response.body() == null) {
                            loading = false
                            hideProgress()
                        }
                        response.body()?.let {
                            // A page whose success is not "true" adds nothing, but the chain still
                            // moves on by the page count.
                            if (it.abstract.success == "true") {
                                abstractModel.abstract.aq_list.addAll(it.abstract.aq_list)
                            }
                            if (this@AbstractMCQSummaryActivity.page < it.abstract.page) {
                                this@AbstractMCQSummaryActivity.page++
                                loadPage(this@AbstractMCQSummaryActivity.page)
                            } else {
                                loading = false
                                hideProgress()
                                // A tap made while loading is opened now, with all pages appended.
                                if (selectedPosition != -1) {
                                    val i = Intent(activity, AbstractMCQActivity::class.java)
                                    i.putExtra("position", selectedPosition)
                                    i.putExtra("ac_id", acId)
                                    i.putExtra("asc_id", ascId)
                                    i.putExtra("assc_id", asscId)
                                    startActivity(i)
                                    finish()
                                }
                            }
                        }
                    }
                })
    }

    fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLbl).text = "Abstract Listing"

        // !! throws if the caller leaves out any of the three extras, and they must be set before
        // loadSummary uses them.
        acId = intent.getStringExtra("ac_id")!!
        ascId = intent.getStringExtra("asc_id")!!
        asscId = intent.getStringExtra("assc_id")!!

        loadSummary()

        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(findViewById<LinearLayout>(R.id.layoutBanner))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq_summary)
        initViews()
    }

    /**
     * Holds the latest AbstractMCQModel: loadSummary replaces it and loadPage appends to its
     * aq_list.
     */
    companion object ModelHolder {
        lateinit var abstractModel: AbstractMCQModel
    }
}

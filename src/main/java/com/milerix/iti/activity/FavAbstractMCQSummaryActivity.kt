/*
 * Fetches the user's favourite abstract questions, shows their summary as a five-column grid, and
 * opens the detail screen for a tapped cell. fetchSummary makes the first request, builds the grid
 * and, when the reply reports more pages than the current one, starts loadPageFrom. loadPageFrom
 * calls itself once per reply and adds each successful reply's aq_list to the shared favModel. The
 * loadingMore flag and selectedPosition link grid taps to that chain: a tap made during loading is
 * remembered and acted on when the last page arrives.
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
import app.adapter.AbstractFavMcqAdapter
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.AbstractFavMCQModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavAbstractMCQSummaryActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * Set only after a successful first reply, so reading it earlier throws because it is
     * lateinit.
     */
    lateinit var abstractSummaryAdapter: AbstractFavMcqAdapter
    /**
     * Highest page requested so far. It starts at 1 for fetchSummary's request and is
     * pre-incremented before each later request.
     */
    var page: Int = 1
    /**
     * True from the request for a second page until the chain stops at the last page, a failure or
     * an empty body.
     */
    var loadingMore: Boolean = false
    // Position tapped while the remaining pages are still loading
    var selectedPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcq_summary)

        setupViews()
    }


    /**
     * The title is set and the request started before the banner ad is loaded and attached to
     * layoutBanner.
     */
    private fun setupViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLbl).text = "Abstract Listing"

        fetchSummary()

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(findViewById<LinearLayout>(R.id.layoutBanner))
    }

    private fun fetchSummary() {
        showProgress()

        val service = ApiClient.getApiService()!!
        val req = service.getAbstractFavList(prefs.getString("user_id"), "1")
        req.enqueue(object : Callback<AbstractFavMCQModel> {
            // On a network failure only the progress indicator is cleared, and no grid is built.
            override fun onFailure(call: Call<AbstractFavMCQModel>, e: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<AbstractFavMCQModel>,
                response: Response<AbstractFavMCQModel>
            ) {
                hideProgress()
                // Retrofit gives a null body for a non-success HTTP status, so such a reply leaves
                // the screen without a grid.
                if (response.body() == null) {
                    return
                }

                // This is assigned before the success check, so favModel holds the reply even when
                // success is not "true".
                favModel = response.body() as AbstractFavMCQModel

                if (favModel.model.success == "true") {
                    // Five cells per row. For example, 12 summary items fill two full rows and two
                    // cells of a third.
                    val layoutManager = GridLayoutManager(activity, 5)
                    findViewById<RecyclerView>(R.id.rvMCQSummary).layoutManager = layoutManager
                    abstractSummaryAdapter =
                        AbstractFavMcqAdapter(activity, favModel.model.summary)
                    findViewById<RecyclerView>(R.id.rvMCQSummary).adapter = abstractSummaryAdapter
                    abstractSummaryAdapter.setListener(object : AbstractFavMcqAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // While later pages load, the tap is stored and the indicator is shown
                            // again. loadPageFrom opens that position once the final page arrives,
                            // and a second tap in that time replaces the first.
                            if (loadingMore) {
                                selectedPosition = position
                                showProgress()
                            } else openDetail(position)
                        }
                    })

                    // model.page is the page count in the reply. With page at 1 and a count of 3,
                    // loading starts with page 2.
                    if (page < favModel.model.page) {
                        //Download all and open the selected position
                        loadingMore = true
                        loadPageFrom(++page)
                    }
                }
            }
        })
    }

    /**
     * Each reply decides the next step. While the field page is below the reply's count, page is
     * raised and this method runs again, so pages are requested one at a time and never in
     * parallel.
     */
    private fun loadPageFrom(pageNumber: Int) {
        val service = ApiClient.getApiService()!!
        val req = service.getAbstractFavList(prefs.getString("user_id"), "1")
        req.enqueue(object : Callback<AbstractFavMCQModel> {
            override fun onFailure(call: Call<AbstractFavMCQModel>, e: Throwable) {
                // A failed page ends the chain, and a tap opens what has come.
                loadingMore = false
                hideProgress()
            }

            override fun onResponse(
                call: Call<AbstractFavMCQModel>,
                response: Response<AbstractFavMCQModel>
            ) {
                if (response.body() == null) {
                    // The chain ends here too.
                    loadingMore = false
                    hideProgress()
                    return
                }

                val resp = response.body() as AbstractFavMCQModel
                // A reply whose success is not "true" adds nothing but still counts toward the
                // total, so the chain carries on.
                if (resp.model.success == "true") favModel.model.aq_list.addAll(resp.model.aq_list)
                // The count comes from each new reply. With a count of 3, the reply to page 3
                // finds page equal to 3 and ends here.
                if (page < resp.model.page) loadPageFrom(++page)
                else {
                    loadingMore = false

                    hideProgress()

                    // A value of -1 means no tap came during loading, so the grid stays on screen.
                    if (selectedPosition != -1) openDetail(selectedPosition)
                }
            }
        })
    }

    /**
     * Only the tapped index travels in the intent. finish() closes this grid right after the
     * launch, so it is not left beneath the detail screen.
     */
    private fun openDetail(position: Int) {
        val i = Intent(activity, FavAbstractMCQActivity::class.java)
        i.putExtra("position", position)
        startActivity(i)
        finish()
    }


    companion object {
        /**
         * The model is held at class level, so it outlives this activity's finish(), and each new
         * fetch replaces it.
         */
        lateinit var favModel: AbstractFavMCQModel
    }
}

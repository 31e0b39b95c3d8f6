/*
 * Loads the user's favourite MCQs, shows a five-column summary grid, and opens FavMCQActivity at a
 * tapped index. The first reply from fetchSummary fills favModel and the grid. While that reply's
 * page count is above page, loadPageFrom pulls the remaining replies one after another and appends
 * their mcq_list. A tap is either opened at once or, while loadingMore is set, kept in
 * selectedPosition until the chain ends.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FavMcqAdapter
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.FavMCQModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavMCQSummaryActivity : BaseActivity(),View.OnClickListener {

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * This is lateinit and assigned only inside a successful first reply.
     */
    lateinit var favSummaryAdapter: FavMcqAdapter
    /**
     * Holds the page number of the latest request, not the number of pages received.
     */
    var page: Int = 1
    /**
     * Raised just before the second request and cleared on whichever way the chain ends.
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
     * Unlike the abstract listing, this screen leaves the title text from the layout as it is.
     */
    private fun setupViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)

        fetchSummary()

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(findViewById<LinearLayout>(R.id.layoutBanner))
    }

    private fun fetchSummary() {
        showProgress()

        val service = ApiClient.getApiService()!!
        val req = service.getFavList(prefs.getString("user_id"), "1")
        req.enqueue(object : Callback<FavMCQModel> {
            // Only the indicator is hidden. No retry is made and no message is shown.
            override fun onFailure(call: Call<FavMCQModel>, e: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<FavMCQModel>,
                response: Response<FavMCQModel>
            ) {
                hideProgress()
                if (response.body() == null) {
                    return
                }

                // The reply is stored before success is checked, so a failed first reply still
                // replaces any earlier favModel.
                favModel = response.body() as FavMCQModel

                if (favModel.model.success == "true") {
                    // With five columns, a summary of 7 entries fills one row and two cells of the
                    // next.
                    val layoutManager = GridLayoutManager(activity, 5)
                    findViewById<RecyclerView>(R.id.rvMCQSummary).layoutManager = layoutManager
                    favSummaryAdapter =
                        FavMcqAdapter(activity, favModel.model.summary)
                    findViewById<RecyclerView>(R.id.rvMCQSummary).adapter = favSummaryAdapter
                    favSummaryAdapter.setListener(object : FavMcqAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // A tap during loading shows the indicator again and waits for the
                            // last page. Only the latest tap is kept.
                            if (loadingMore) {
                                selectedPosition = position
                                showProgress()
                            } else openDetail(position)
                        }
                    })

                    // Nothing more is fetched when the reply's count is 1 or less, and loadingMore
                    // then stays false.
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
     * Recursion happens inside each callback, so there is only ever one request in flight. page is
     * read and raised only here and in fetchSummary.
     */
    private fun loadPageFrom(pageNumber: Int) {
            val service = ApiClient.getApiService()!!
            val req = service.getFavList(prefs.getString("user_id"), "1")
            req.enqueue(object : Callback<FavMCQModel> {
                override fun onFailure(call: Call<FavMCQModel>, e: Throwable) {
                    // A failed page ends the chain, and a tap opens what has come.
                    loadingMore = false
                    hideProgress()
                }

                override fun onResponse(
                    call: Call<FavMCQModel>,
                    response: Response<FavMCQModel>
                ) {
                    if (response.body() == null) {
                        // The chain ends here too.
                        loadingMore = false
                        hideProgress()
                        return
                    }

                    val resp = response.body() as FavMCQModel
                    // Pages that report failure add nothing, yet the chain still moves to the next
                    // page number.
                    if (resp.model.success == "true") favModel.model.mcq_list.addAll(resp.model.mcq_list)
                    // The comparison uses the count in this reply, so a count that shrinks between
                    // replies can end the chain early.
                    if (page < resp.model.page) loadPageFrom(++page)
                    else {
                        loadingMore = false

                            hideProgress()

                            // openDetail finishes this activity, so a stored tap leaves the grid
                            // as soon as loading completes.
                            if (selectedPosition != -1) openDetail(selectedPosition)
                    }
                }
            })
        }

    /**
     * The intent carries only "position", which is an index into the grid's data.
     */
    private fun openDetail(position: Int) {
        val i = Intent(activity, FavMCQActivity::class.java)
        i.putExtra("position", position)
        startActivity(i)
        finish()
    }

    companion object {
        /**
         * This lives in the companion object, so it is shared by every instance of the screen and
         * replaced on each fetch.
         */
        lateinit var favModel: FavMCQModel
    }
}

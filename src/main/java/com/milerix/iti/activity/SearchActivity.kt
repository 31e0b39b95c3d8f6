/*
 * Runs a paged question search: text from the search field goes to the search API one page at a
 * time, and the results fill a RecyclerView through SearchAdapter. loadPage handles both the first
 * page and each later page. The adapter's load-more callback calls loadPage again with isLoadMore
 * set, and `page` holds the number of the next page to request. The first page's MCQModel is also
 * stored in the companion object, and later pages are added to its list as well as to mcqList, so
 * the two lists stay in step.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchAdapter
import app.api.ApiClient
import base.BaseActivity
import ids.ViewIds
import listener.LoadMoreListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils
import com.milerix.iti.R
import com.milerix.iti.model.MCQ
import com.milerix.iti.model.MCQModel

class SearchActivity : BaseActivity(), View.OnClickListener {
    /**
     * Number of the next page to request. Every new search resets it to 1, and each successful
     * page raises it by one as long as it does not pass the server's page count.
     */
    var page = 1

    /**
     * Backing list shared with the adapter. During a load-more, a trailing null stands for the
     * loading row, and it is removed before new items are appended.
     */
    var mcqList = ArrayList<MCQ?>()
    lateinit var searchAdapter: SearchAdapter

    /**
     * With isLoadMore false, a new search starts at page 1 and shows the full-screen progress.
     * With it true, the current page is fetched and the adapter's loading row takes the place of
     * the progress.
     */
    private fun loadPage(search: String,isLoadMore: Boolean = false) {

        if (!isLoadMore) {
            page = 1
            showProgress()
        }

        val apiService = ApiClient.getApiService()!!
        // The page number and the int stored under "ques_lang" (0 when absent) are sent as
        // strings. The last argument is "1" on every call.
        apiService.getSearch(search,page.toString(),getPrefs().getInt("ques_lang",0).toString(),"1").enqueue(object :
            Callback<MCQModel> {
            override fun onFailure(call: Call<MCQModel>, t: Throwable) {
                hideProgress()
                // A next page that fails takes its loading row out again, and a later scroll asks
                // for it once more.
                if (isLoadMore && searchAdapter.isLoading) {
                    mcqList.removeAt(mcqList.size-1)
                    searchAdapter.hideLoadingItem(mcqList.size)
                }
            }

            override fun onResponse(call: Call<MCQModel>, response: Response<MCQModel>) {
                hideProgress()

                // An empty or unsuccessful body leaves the list and page unchanged, as a failure.
                if (response.body()?.mcq?.success != "true") {
                    return onFailure(call, java.io.IOException("no page"))
                }

                val model = response.body()!!
                if (model.mcq.success == "true") {

                    // page is 1 only in the response to a new search. This branch therefore
                    // rebuilds the adapter and its listeners from scratch instead of appending.
                    if (page == 1) {
                        SearchActivity.model = model

                        mcqList.clear()
                        mcqList.addAll(model.mcq.mcq_list)

                        searchAdapter = SearchAdapter(activity,mcqList,findViewById(ViewIds.rvSearch))
                        (findViewById<RecyclerView>(ViewIds.rvSearch)).adapter = searchAdapter

                        searchAdapter.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                val intent = Intent(activity,SearchMCQActivity::class.java)
                                intent.putExtra("position",position)
                                startActivity(intent)
                            }

                        })

                        searchAdapter.setOnLoadMoreListener(object : LoadMoreListener {
                            override fun onLoadMore() {

                                // Uses the model captured from the first page. Example: if it
                                // reports mcq.page = 3, page becomes 2, then 3, then 4 after
                                // successive pages. At 4 this check fails, so no loading row is
                                // added and no request is made.
                                if (page <= model.mcq.page) {
                                    mcqList.add(null)
                                    searchAdapter.showLoadingItem(mcqList.size - 1)

                                    loadPage(search, true)
                                }
                            }

                        })

                        if (searchAdapter.isLoading) {
                            mcqList.removeAt(mcqList.size-1)
                            searchAdapter.hideLoadingItem(mcqList.size)
                        }
                    } else {
                        // Drops the null loading row before appending, so new items follow the
                        // last real item.
                        if (searchAdapter.isLoading) {
                            mcqList.removeAt(mcqList.size-1)
                            searchAdapter.hideLoadingItem(mcqList.size)
                        }

                        mcqList.addAll(model.mcq.mcq_list)
                        // Keeps the companion model's list the same length and order as mcqList.
                        SearchActivity.model!!.mcq.mcq_list.addAll(model.mcq.mcq_list)
                    }

                    searchAdapter.refresh()
                    // The guard keeps page at most one past the reported count. That value is what
                    // makes onLoadMore stop.
                    if (page <= model.mcq.page) {
                        page++
                    }

                }
            }

        })
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)

        findViewById<AppCompatImageView>(ViewIds.ivSearch).setOnClickListener {
            Utils.hideKeyboard(activity)

            // Empty input starts no request. Any non-empty text, even spaces only, does.
            if (findViewById<EditText>(ViewIds.etSearch).text.toString().length > 0) {
                loadPage(findViewById<EditText>(ViewIds.etSearch).text.toString())
            }
        }

        // Only the keyboard's search action is consumed. Other actions return false and keep their
        // default handling.
        findViewById<EditText>(ViewIds.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(activity)

                    if (findViewById<EditText>(ViewIds.etSearch).text.toString().length > 0) {
                        loadPage(findViewById<EditText>(ViewIds.etSearch).text.toString())
                    }

                    return true
                }
                return false
            }

        })

        getAdManager().loadBanner(getString(R.string.admob_banner_ad_id))
        getAdManager().attachBanner(findViewById<LinearLayout>(ViewIds.layoutBanner))

        // The layout manager is set here, before any adapter exists. Each new search then puts a
        // new adapter on the same RecyclerView.
        val layoutManager = LinearLayoutManager(activity)
        (findViewById<RecyclerView>(ViewIds.rvSearch)).layoutManager = layoutManager

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setupViews()

    }

    companion object {
        /**
         * Holds the latest search's first-page MCQModel with later pages appended. As a companion
         * field it outlives this activity, and each new search replaces it.
         */
        var model: MCQModel? = null
    }
}

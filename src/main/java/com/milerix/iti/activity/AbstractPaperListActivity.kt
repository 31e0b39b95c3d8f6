/*
 * Shows one subcategory's papers and lets the user search abstracts inside that subcategory,
 * swapping the paper list for a paged result list while a search is shown. initViews reads the
 * category from the intent extras and wires the list, search box and back button.
 * fetchSearchResults asks for one page at a time. The first page builds a fresh adapter whose
 * load-more listener calls the method again with loadMore set. page, searchResults and searchModel
 * are shared across those calls, and the last two grow together so that a tapped position means
 * the same item in both.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.adapter.SearchAdapter2
import app.adapter.SubcategoryPaperAdapter
import app.api.ApiClient
import com.milerix.iti.R
import com.milerix.iti.model.Abstract
import com.milerix.iti.model.AbstractCategoryModel
import com.milerix.iti.model.SearchAbstractMCQModel
import kotlinx.android.synthetic.main.activity_paper_list.*
import base.BaseActivity
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import utils.Utils
import listener.LoadMoreListener

class AbstractPaperListActivity : BaseActivity(), View.OnClickListener {

    lateinit var abstractPaperListAdapter: SubcategoryPaperAdapter
    lateinit var subCatModel: AbstractCategoryModel.CategoryMain.Category.Subcategory
    /**
     * Read once from the "ac_id" extra, then sent with every search request and passed on to the
     * summary screen.
     */
    var acId: String = ""
        private set
    lateinit var searchAdapter: SearchAdapter2
    /**
     * Holds the first page's response; later pages append to its aq_list, so the MCQ screen always
     * receives every item loaded so far.
     */
    var searchModel: SearchAbstractMCQModel? = null

    /**
     * Next page to request; a new query starts again at 1.
     */
    var page = 1
    /**
     * Backing list of the search adapter; while a next page is loading, its last entry is a null
     * placeholder.
     */
    val searchResults = ArrayList<Abstract?>()

    fun initViews() {
        ivBack.setOnClickListener(this)

        layoutSearch.visibility = View.VISIBLE
        // The !! throws if "ac_id" is missing, and the cast on the next line fails without
        // "sub_cat_model", so the caller must send both.
        acId= intent.getStringExtra("ac_id")!!
        subCatModel= intent.getSerializableExtra("sub_cat_model") as AbstractCategoryModel.CategoryMain.Category.Subcategory

        tvLbl.text= subCatModel.asc_name
        // The adapter is built on subCatModel.paper_list, so the click position below indexes that
        // same list to pick the assc_id.
        abstractPaperListAdapter= SubcategoryPaperAdapter(activity, subCatModel.paper_list)

        rvPaperList.adapter= abstractPaperListAdapter

        abstractPaperListAdapter.setOnItemClickListener(object : SubcategoryPaperAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val summaryIntent = Intent(activity, AbstractMCQSummaryActivity::class.java)
                summaryIntent.putExtra("ac_id", acId)
                summaryIntent.putExtra("asc_id", subCatModel.asc_id)
                summaryIntent.putExtra("assc_id", subCatModel.paper_list[position].assc_id)
                startActivity(summaryIntent)
            }
        })

        layoutStatistic.visibility = View.GONE

        ivSearch.setOnClickListener {
            Utils.hideKeyboard(activity)
            // A blank query is ignored, and each tap starts the search over from page 1.
            if (etSearch.text.toString().isNotEmpty()) fetchSearchResults(etSearch.text.toString())
        }

        etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                Utils.hideKeyboard(activity)
                if (etSearch.text.toString().isNotEmpty()) {
                    fetchSearchResults(etSearch.text.toString())
                }
                return@OnEditorActionListener true
            }

            false
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only an empty box brings the paper list back; editing the text does not run a
                // new search.
                if (etSearch.text.isEmpty()) {
                    rvSearch.visibility = View.GONE
                    rvPaperList.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    fun fetchSearchResults(query: String, loadMore: Boolean= false) {
        // A new query resets paging and shows the progress dialog, while a next-page call keeps
        // page and relies on the placeholder row instead.
        if (!loadMore) {
            page = 1
            showProgress()
        }

        // The question language comes from the "ques_lang" preference, defaulting to 0, and both
        // it and the page go out as strings.
        val apiCall =
            ApiClient.getApiService()!!.getAbstractSearch(query, page.toString(), acId, subCatModel.asc_id, prefs.getInt("ques_lang", 0).toString(), "1")
        apiCall.enqueue(object : Callback<SearchAbstractMCQModel> {
            override fun onFailure(call: Call<SearchAbstractMCQModel>, t: Throwable) {
                hideProgress()
                // A next page that fails takes its loading row out again, and a later scroll asks
                // for it once more.
                if (loadMore && searchAdapter.isLoadingFooter) {
                    searchResults.removeAt(searchResults.size - 1)
                    searchAdapter.setLoaded()
                }
            }

            override fun onResponse(
                call: Call<SearchAbstractMCQModel>,
                response: Response<SearchAbstractMCQModel>
            ) {
                hideProgress()
                // A missing body or any success value other than "true" goes through onFailure, so
                // a pending placeholder row is removed just as on a network error.
                if (response.body()?.abstract?.success != "true") return onFailure(call, java.io.IOException("no page"))
                val result = response.body()!!
                if (result.abstract.success.equals("true")) {
                    rvSearch.visibility = View.VISIBLE
                    rvPaperList.visibility= View.GONE
                    // page 1 means a fresh query, so the model, the list, the adapter and both
                    // listeners are all replaced.
                    if (page == 1) {
                        searchModel = result
                        searchResults.clear()
                        searchResults.addAll(result.abstract.aq_list)

                        searchAdapter =
                            SearchAdapter2(activity, searchResults, rvSearch)

                        rvSearch.adapter = searchAdapter

                        searchAdapter.setOnItemClickListener(object :
                            SearchAdapter2.SearchItemClickListener {
                            override fun onItemClick(position: Int) {
                                val mcqIntent = Intent(activity, SearchAbstractMCQActivity::class.java)
                                mcqIntent.putExtra("position", position)
                                mcqIntent.putExtra("mcq_model", searchModel!!.abstract)
                                startActivity(mcqIntent)
                            }

                        })

                        searchAdapter.setOnLoadMoreListener(object : LoadMoreListener {
                            override fun onLoadMore() {
                                // result is the first page's response, so its page value caps
                                // paging. With 3 pages, page moves 2, 3, 4 through the loads, and
                                // at 4 no further request is made.
                                if (page <= result.abstract.page) {
                                    // a null entry stands for the loading row
                                    searchResults.add(null)
                                    searchAdapter.notifyItemInserted(searchResults.size - 1)
                                    fetchSearchResults(query, true)
                                }
                            }

                        })

                        // Drops a trailing loading entry if the new adapter still reports one, so
                        // the first page ends with real items.
                        if (searchAdapter.isLoadingFooter) {
                            searchResults.removeAt(searchResults.size - 1)
                            searchAdapter.notifyItemRemoved(searchResults.size)
                        }
                    } else {
                        // Removes the null placeholder before appending, so the new items land
                        // directly after the earlier ones.
                        if (searchAdapter.isLoadingFooter) {
                            searchResults.removeAt(searchResults.size - 1)
                            searchAdapter.notifyItemRemoved(searchResults.size)
                        }
                        searchResults.addAll(result.abstract.aq_list)
                        searchModel!!.abstract.aq_list.addAll((result.abstract.aq_list))

                    }

                    // Clears the adapter's loading state so that a later scroll can trigger
                    // onLoadMore again.
                    searchAdapter.setLoaded()

                    // Advances to the next page to request. For example, after page 2 of 3 has
                    // loaded, page becomes 3.
                    if (page <= result.abstract.page) page++
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_list)

        initViews()
    }
}

/*
 * Shows the subcategories of one category passed in by intent, and offers a search over that
 * category's abstracts that swaps the subcategory list for a paged result list. initViews reads
 * the category and wires the subcategory list, the search triggers and the banner. searchAbstracts
 * fetches one page; on page 1 it builds a SearchAdapter2 whose load-more listener calls
 * searchAbstracts again for later pages. currentPage, abstractList and the stored mcqModel are
 * shared across these callbacks: abstractList feeds the adapter, while mcqModel keeps every loaded
 * item so that a tapped position can be opened in SearchAbstractMCQActivity.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import app.adapter.AbstractSubcategoryAdapter
import app.adapter.SearchAdapter2
import app.api.ApiClient
import base.BaseActivity
import listener.LoadMoreListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils
import com.milerix.iti.R
import com.milerix.iti.model.Abstract
import com.milerix.iti.model.AbstractCategoryModel
import com.milerix.iti.model.SearchAbstractMCQModel
import kotlinx.android.synthetic.main.activity_sub_category.*

class AbstractSubCategoryListActivity : BaseActivity(), View.OnClickListener {

    lateinit var abstractSubCategoryAdapter: AbstractSubcategoryAdapter
    lateinit var searchAdapter: SearchAdapter2
    lateinit var catModel: AbstractCategoryModel.CategoryMain.Category
    // Response from the first page of the current search, with each later page's items appended to
    // its aq_list; null until a search succeeds.
    var mcqModel: SearchAbstractMCQModel? = null
    // Next page to request; a fresh search resets it to 1, and it advances after each successful
    // page while it does not exceed the reported page count.
    var currentPage = 1
    // Items backing the search adapter; may end with a null that stands for the loading row.
    val abstractList: ArrayList<Abstract?> = ArrayList()

    // Requests one page of results for searchKey in the current category, sending currentPage, the
    // category id and the stored question language (0 when unset). A fresh search restarts at page
    // 1 and shows the progress view; a load-more call keeps currentPage and relies on the loading
    // row instead.
    private fun searchAbstracts(searchKey: String?, isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            currentPage = 1
            showProgress()
        }
        val apiInterface = ApiClient.getApiService()!!
        apiInterface.getAbstractSearch(
            searchKey,
            currentPage.toString(),
            catModel.ac_id,
            "",
            prefs.getInt("ques_lang", 0).toString(),
            "1"
        )
            .enqueue(object : Callback<SearchAbstractMCQModel> {
                override fun onResponse(
                    call: Call<SearchAbstractMCQModel>,
                    response: Response<SearchAbstractMCQModel>
                ) {
                    hideProgress()
                    // A response with no body ends here as a failure, so currentPage is not advanced.
                    val mcqModel = response.body() ?: return onFailure(call, java.io.IOException("no page"))
                    // Only a success flag equal to the string "true" changes the lists; any other
                    // reply leaves the screen as it was.
                    if (mcqModel.abstract.success == "true") {
                        // Results replace the subcategory list on screen until the search text is
                        // cleared.
                        rvSearch.visibility = View.VISIBLE
                        rvSubCategory.visibility = View.GONE
                        // Page 1 refills abstractList and builds a new adapter over it.
                        if (currentPage == 1) {
                            this@AbstractSubCategoryListActivity.mcqModel = mcqModel
                            abstractList.clear()
                            abstractList.addAll(mcqModel.abstract.aq_list)
                            searchAdapter = SearchAdapter2(activity, abstractList, rvSearch)
                            rvSearch.adapter = searchAdapter
                            searchAdapter.setOnItemClickListener(object :
                                SearchAdapter2.SearchItemClickListener {
                                override fun onItemClick(position: Int) {
                                    val intent = Intent(
                                        activity,
                                        SearchAbstractMCQActivity::class.java
                                    )
                                    intent.putExtra("position", position)
                                    // Passes the stored model's abstract, whose aq_list holds
                                    // every page loaded so far, so position indexes the same items
                                    // shown in the list.
                                    intent.putExtra("mcq_model", this@AbstractSubCategoryListActivity.mcqModel!!.abstract)
                                    startActivity(intent)
                                }
                            })

                            searchAdapter.setOnLoadMoreListener(object : LoadMoreListener {
                                override fun onLoadMore() {
                                    // Here mcqModel is the local page-1 response captured by this
                                    // listener, so the total page count always comes from the
                                    // first reply of the search.
                                    if (currentPage <= mcqModel.abstract.page) {
                                        // null item stands for the loading row at the bottom
                                        abstractList.add(null)
                                        searchAdapter.notifyItemInserted(abstractList.size - 1)
                                        searchAbstracts(
                                            searchKey,
                                            true
                                        )
                                    }
                                }
                            })
                            if (searchAdapter.isLoadingFooter)
                            {
                                abstractList.removeAt(abstractList.size-1)
                                searchAdapter.notifyItemRemoved(abstractList.size)
                            }

                        } else {
                            // A later page first drops the null loading row added in onLoadMore,
                            // then appends its items to both the adapter list and the stored
                            // model, so the two stay in step for clicks.
                            if (searchAdapter.isLoadingFooter)
                            {
                                abstractList.removeAt(abstractList.size-1)
                                searchAdapter.notifyItemRemoved(abstractList.size)
                            }
                            abstractList.addAll(mcqModel.abstract.aq_list)
                            this@AbstractSubCategoryListActivity.mcqModel!!.abstract.aq_list.addAll(
                                mcqModel.abstract.aq_list
                            )
                        }
                        // Clears the adapter's loading state so that scrolling can raise load-more
                        // again.
                        searchAdapter.setLoaded()
                        Utils.log("=== mcqModel!!.mcq.mcq_list " + this@AbstractSubCategoryListActivity.mcqModel!!.abstract.aq_list.size)
                        // Example: with page = 2, loading page 1 sets currentPage to 2 and page 2
                        // sets it to 3, after which the check in onLoadMore stops further
                        // requests.
                        if (currentPage <= mcqModel.abstract.page) currentPage += 1
                    }
                }

                override fun onFailure(call: Call<SearchAbstractMCQModel>, t: Throwable) {
                    hideProgress()
                    // A next page that fails takes its loading row out again.
                    if (isLoadMore && searchAdapter.isLoadingFooter) {
                        abstractList.removeAt(abstractList.size - 1)
                        searchAdapter.setLoaded()
                    }
                }
            })
    }

    private fun initViews() {
        ivBack.setOnClickListener(this)
        layoutSearch.visibility = View.VISIBLE
        // The caller must put a serialized category under "cat_model"; the cast to a non-null type
        // throws if it is absent.
        catModel = intent.getSerializableExtra("cat_model") as AbstractCategoryModel.CategoryMain.Category
        tvLbl.text = catModel.ac_name
        abstractSubCategoryAdapter = AbstractSubcategoryAdapter(activity, catModel.subcategory_list)
        rvSubCategory.adapter = abstractSubCategoryAdapter
        // Tapping a subcategory opens AbstractPaperListActivity with the category id and the
        // chosen subcategory object.
        abstractSubCategoryAdapter.setOnItemClickListener(object :
            AbstractSubcategoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent =
                    Intent(activity, AbstractPaperListActivity::class.java)
                intent.putExtra("ac_id", catModel.ac_id)
                intent.putExtra("sub_cat_model", catModel.subcategory_list[position])
                startActivity(intent)
            }
        })

        // The search icon and the keyboard search action both hide the keyboard and start a fresh
        // search, but only when the text is non-empty.
        ivSearch.setOnClickListener {
            Utils.hideKeyboard(activity)
            if (etSearch.text.toString().isNotEmpty())
                this.searchAbstracts(etSearch.text.toString())
        }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(activity)
                if (etSearch.text.toString().isNotEmpty())
                    this.searchAbstracts(etSearch.text.toString())
                // Returning true consumes the search action; other actions return false and get
                // the default handling.
                return@setOnEditorActionListener true
            }
            false
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Emptying the box switches back to the subcategory list; the last results stay in
            // abstractList.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (etSearch.text.isEmpty()) {
                    rvSearch.visibility = View.GONE
                    rvSubCategory.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The banner uses the ad unit id from resources and is loaded before it is attached to
        // layoutBanner.
        val adUnitId: String = getString(R.string.admob_banner_ad_id)

        adManager.loadBanner(adUnitId)

        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener.
        when (v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)
        initViews()
    }
}

/*
 * Shows a list of abstract categories and, on a search, swaps it for a paged list of search
 * results. loadCategories fills the category list once at start. loadSearchResults fetches page 1
 * for a new search and, through the adapter's load-more callback, each further page, appending
 * every page to both abstracts and searchModel. The page field is shared by these calls: it is
 * reset before a new search and advanced only after a page arrives. Clearing the search text
 * switches the view back to the categories but keeps the loaded results.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AbstractCategoryAdapter
import app.adapter.SearchAdapter2
import app.api.ApiClient
import com.milerix.iti.R
import com.milerix.iti.model.Abstract
import com.milerix.iti.model.AbstractCategoryModel
import com.milerix.iti.model.SearchAbstractMCQModel
import base.BaseActivity
import listener.LoadMoreListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

class AbstractCategoryListActivity : BaseActivity(), View.OnClickListener {
    lateinit var abstractCategoryAdapter: AbstractCategoryAdapter

    lateinit var searchAdapter: SearchAdapter2

    /**
     * Holds the page-1 response; its aq_list is extended with every later page so its indexes
     * match abstracts, letting a tapped position be passed straight to SearchAbstractMCQActivity
     * with searchModel.abstract.
     */
    var searchModel: SearchAbstractMCQModel? = null
    /**
     * Next page to request; starts at 1 and returns to 1 for each new search.
     */
    var page = 1
    /**
     * The search adapter is given this same list, so edits here change what it shows and must be
     * followed by a notify call.
     */
    val abstracts = arrayListOf<Abstract?>()

    fun loadCategories() {
        showProgress()
        ApiClient.getApiService()!!.getAbstractCategories("1")
                .enqueue(object : Callback<AbstractCategoryModel?> {
                    override fun onFailure(call: Call<AbstractCategoryModel?>, t: Throwable) {
                        hideProgress()
                    }

                    override fun onResponse(call: Call<AbstractCategoryModel?>, response: Response<AbstractCategoryModel?>) {
                        hideProgress()
                        response.body()?.let {
                            if (it.category.success == "true") {
                                // Favorite is inserted at index 0 with id "0" so it comes ahead of
                                // the categories from the server; this runs only on a successful
                                // response, and a failure leaves the list empty with no message.
                                it.category.category_list.add(0, AbstractCategoryModel.CategoryMain.Category("0", "Favorite",
                                        arrayListOf(), ""))

                                abstractCategoryAdapter = AbstractCategoryAdapter(activity, it.category.category_list)
                                findViewById<RecyclerView>(R.id.rvCategory).adapter = abstractCategoryAdapter
                                abstractCategoryAdapter.setOnItemClickListener(CategoryClickListener(this@AbstractCategoryListActivity, it))
                            }
                        }
                    }
                })
    }

    /**
     * A call with reset false starts a new search, so page goes back to 1 and the progress dialog
     * shows. The load-more path passes true, so page keeps the value advanced by the previous
     * response, and the footer row shows the wait instead.
     */
    fun loadSearchResults(query: String, reset: Boolean = false) {
        if (!reset) {
            page = 1
            showProgress()
        }
        Utils.log("=== PAGE $page")
        ApiClient.getApiService()!!.getAbstractSearch(query, page.toString(), "", "",
                prefs.getInt("ques_lang", 0).toString(), "1")
                .enqueue(object : Callback<SearchAbstractMCQModel?> {
                    override fun onFailure(call: Call<SearchAbstractMCQModel?>, t: Throwable) {
                        hideProgress()
                        // A next page that fails takes its loading row out again, and a later
                        // scroll asks for it once more.
                        if (reset && searchAdapter.isLoadingFooter) {
                            abstracts.removeAt(abstracts.size - 1)
                            searchAdapter.setLoaded()
                        }
                    }

                    override fun onResponse(call: Call<SearchAbstractMCQModel?>, response: Response<SearchAbstractMCQModel?>) {
                        hideProgress()
                        // A null body or a success other than "true" is handled as a failure, so a
                        // pending loading footer is removed just as on a network error.
                        if (response.body()?.abstract?.success != "true") return onFailure(call, java.io.IOException("no page"))
                        response.body()?.let {
                            it.let {
                                if (it.abstract.success == "true") {
                                    // Results take the category list's place on screen;
                                    // onTextChanged swaps them back when the field is emptied.
                                    findViewById<RecyclerView>(R.id.rvSearch).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rvCategory).visibility = View.GONE

                                    // Page 1 replaces searchModel and abstracts and creates a
                                    // fresh adapter.
                                    if (page == 1) {
                                        searchModel = it
                                        abstracts.clear()
                                        abstracts.addAll(it.abstract.aq_list)

                                        // Each new search builds a fresh adapter and binds it to
                                        // rvSearch in place of the previous one.
                                        searchAdapter = SearchAdapter2(activity, abstracts,
                                                findViewById<RecyclerView>(R.id.rvSearch))
                                        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter
                                        searchAdapter.setOnItemClickListener(object : SearchAdapter2.SearchItemClickListener {
                                            override fun onItemClick(position: Int) {
                                                // position indexes searchModel.abstract.aq_list,
                                                // which holds the same items in the same order as
                                                // abstracts, minus any footer.
                                                val i = Intent(activity, SearchAbstractMCQActivity::class.java)
                                                i.putExtra("position", position)
                                                i.putExtra("mcq_model", searchModel!!.abstract)
                                                startActivity(i)
                                            }
                                        })
                                        searchAdapter.setOnLoadMoreListener(object : LoadMoreListener {
                                            override fun onLoadMore() {
                                                // Here it is the page-1 response, so the limit is
                                                // that response's page value. With a value of 3,
                                                // pages 2 and 3 are requested; after page 3 arrives,
                                                // page becomes 4 and further scrolls add nothing.
                                                if (page <= it.abstract.page) {
                                                    // a null entry is shown as the loading footer
                                                    abstracts.add(null)
                                                    searchAdapter.notifyItemInserted(abstracts.size - 1)
                                                    // The next page is of the query that was searched,
                                                    // whatever the field holds now.
                                                    loadSearchResults(query, true)
                                                }
                                            }
                                        })
                                        if (searchAdapter.isLoadingFooter) {
                                            abstracts.removeAt(abstracts.size - 1)
                                            searchAdapter.notifyItemRemoved(abstracts.size)
                                        }
                                    } else {
                                        // The footer is taken out before the new items are
                                        // appended, so notifyItemRemoved gets its old index, which
                                        // equals abstracts.size after removal.
                                        if (searchAdapter.isLoadingFooter) {
                                            abstracts.removeAt(abstracts.size - 1)
                                            searchAdapter.notifyItemRemoved(abstracts.size)
                                        }
                                        // Both lists get the same items in the same order, which
                                        // keeps positions aligned for the click handler.
                                        abstracts.addAll(it.abstract.aq_list)
                                        searchModel!!.abstract.aq_list.addAll(it.abstract.aq_list)
                                    }
                                    searchAdapter.setLoaded()

                                    Utils.log("=== mcqModel!!.mcq.mcq_list ${searchModel!!.abstract.aq_list.size}")

                                    // Because page advances only here, a failed next page leaves
                                    // it unchanged and a later scroll requests the same number
                                    // again.
                                    if (page <= it.abstract.page) {
                                        page++
                                    }
                                }
                            }
                        }
                    }
                })
    }

    fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLbl).text = "Abstract Categories"

        findViewById<ConstraintLayout>(R.id.layoutSearch).visibility = View.VISIBLE

        loadCategories()

        // Empty text is ignored; any other text starts a fresh search from page 1.
        findViewById<AppCompatImageView>(R.id.ivSearch).setOnClickListener {
            Utils.hideKeyboard(activity)
            val query = findViewById<EditText>(R.id.etSearch).text.toString()
            if (query.isNotEmpty()) {
                loadSearchResults(query)
            }
        }

        // Runs the same search as the icon. Returning true marks the search action as handled; any
        // other action returns false.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(activity)
                val query = findViewById<EditText>(R.id.etSearch).text.toString()
                if (query.isNotEmpty()) {
                    loadSearchResults(query)
                }
                true
            } else {
                false
            }
        })
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only emptying the field has an effect: the category list comes back, while
            // searchModel, abstracts and page stay as they are until the next search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = findViewById<EditText>(R.id.etSearch).text
                if (query.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rvCategory).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(findViewById<LinearLayout>(R.id.layoutBanner))
    }

    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener, so other ids fall through and do
        // nothing.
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
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_category)
        initViews()
    }
}

/*
 * Loads the top-level categories once, when the screen is created, and lists them; tapping one
 * opens SubCategoryListActivity with that category. fetchCategories shows progress and sends one
 * request. On a successful body it builds a new CategoryAdapter, whose click listener reads the
 * category list from that same response.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.CategoryAdapter
import app.api.ApiClient
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.milerix.iti.R
import com.milerix.iti.model.CategoryModel
import kotlinx.android.synthetic.main.activity_category.*
import utils.Utils

class CategoryListActivity : BaseActivity(), View.OnClickListener {

    lateinit var categoryAdapter: CategoryAdapter


    private fun fetchCategories() {
        showProgress()
        val apiInterface = ApiClient.getApiService()!!
        apiInterface.getCategory("1")
            .enqueue(object : Callback<CategoryModel> {
                override fun onResponse(call: Call<CategoryModel>, response: Response<CategoryModel>) {
                    hideProgress()
                    // A reply without a body only hides progress; no message is shown, unlike a
                    // network failure.
                    val categoryModel = response.body() ?: return
                    // The success flag is compared as the string "true"; any other value leaves
                    // the list empty.
                    if (categoryModel.category.success == "true") {
                        categoryAdapter = CategoryAdapter(activity,categoryModel.category.category_list)
                        rvCategory.adapter = categoryAdapter
                        categoryAdapter.setListener(object : CategoryAdapter.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                val intent =Intent(activity, SubCategoryListActivity::class.java)
                                // The whole category object goes as an extra under "cat_model" for
                                // the next screen.
                                intent.putExtra("cat_model", categoryModel.category.category_list[position])
                                startActivity(intent)
                            }
                        })
                    }
                }

                override fun onFailure(call: Call<CategoryModel>, t: Throwable) {
                    hideProgress()
                    // Any network failure gets the same generic toast, and no retry is made.
                    Utils.showToast(activity, "Something went wrong")
                }
            })
    }

    private fun initViews() {
        ivBack.setOnClickListener(this)
        fetchCategories()

        val adUnitId: String = getString(R.string.admob_banner_ad_id)

        adManager.loadBanner(adUnitId)

        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        initViews()
    }
}

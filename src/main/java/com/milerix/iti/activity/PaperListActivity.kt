/*
 * Shows the papers of one subcategory, which arrives in the "sub_cat_model" extra along with
 * "cat_id". Tapping a paper opens MCQSummaryActivity with the category, subcategory, paper id and
 * paper detail. Tapping the statistics layout opens StatisticActivity for the subcategory.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.CategoryPaperAdapter
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.CategoryModel
import kotlinx.android.synthetic.main.activity_paper_list.*

class PaperListActivity : BaseActivity(), View.OnClickListener {

    lateinit var paperListAdapter: CategoryPaperAdapter

    companion object {
        /**
         * Starts StatisticActivity with only the subcategory id, passed as sub_cat_id.
         */
        fun openStatistics(
            activity: PaperListActivity, subCatModel: CategoryModel.CategoryMain.Category.SubCategory, view: View
        ) {
            activity.startActivity(
                Intent(
                    activity.activity, StatisticActivity::class.java
                ).putExtra("sub_cat_id", subCatModel.subcat_id)
            )
        }
    }

    fun initView() {
        ivBack.setOnClickListener(this)
        // getStringExtra can return null, and catId is then forwarded to MCQSummaryActivity as it
        // is. The cast on the next line throws if "sub_cat_model" is missing.
        val catId = intent.getStringExtra("cat_id")
        val subCatModel = intent.getSerializableExtra("sub_cat_model") as CategoryModel.CategoryMain.Category.SubCategory

        tvLbl.text = subCatModel.subcat_name
        paperListAdapter = CategoryPaperAdapter(activity, subCatModel.paper_list)
        rvPaperList.adapter = paperListAdapter
        // position indexes subCatModel.paper_list, the same list handed to the adapter, so each
        // tap maps to the paper shown in that row.
        paperListAdapter.setOnItemClickListener(object : CategoryPaperAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                startActivity(
                    Intent(activity, MCQSummaryActivity::class.java).putExtra("cat_id", catId)
                        .putExtra("sub_cat_id", subCatModel.subcat_id)
                        .putExtra("paper_id", subCatModel.paper_list[position].paper_id)
                        .putExtra("paper_detail", subCatModel.paper_list[position].paper_detail)
                )
            }
        })
        layoutStatistic.setOnClickListener {
            openStatistics(this, subCatModel, it)
        }

        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_list)
        initView()
    }
}

/*
 * Lists the subcategories of the category passed in the "cat_model" extra, under the category's
 * name, and opens PaperListActivity for the one tapped. All data comes from that extra. No request
 * is made here.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategorySubcategoryAdapter
import base.BaseActivity
import ids.ViewIds
import com.milerix.iti.R
import com.milerix.iti.model.CategoryModel

class SubCategoryListActivity : BaseActivity(), View.OnClickListener {

    lateinit var subCategoryAdapter : CategorySubcategoryAdapter

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)

        // The cast fails if the extra is missing, so every caller must supply it.
        val category = intent.getSerializableExtra("cat_model") as CategoryModel.CategoryMain.Category

        findViewById<TextView>(ViewIds.tvLbl).text = category.cat_name

        subCategoryAdapter = CategorySubcategoryAdapter(activity,category.subcategory_list)
        (findViewById<RecyclerView>(ViewIds.rvSubCategory)).adapter = subCategoryAdapter

        subCategoryAdapter.setOnItemClickListener(object : CategorySubcategoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Inside this callback, the local val named intent hides the activity's own
                // intent.
                val intent = Intent(activity,PaperListActivity::class.java)
                intent.putExtra("cat_id",category.cat_id)
                // The tap position indexes the same subcategory_list the adapter was built from,
                // so it selects the tapped item. The parent category id is sent along with it.
                intent.putExtra("sub_cat_model",category.subcategory_list[position])
                startActivity(intent)
            }

        })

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
        setContentView(R.layout.activity_sub_category)

        setupViews()

    }
}

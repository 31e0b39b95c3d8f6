package com.milerix.iti.activity

import android.content.Intent
import app.adapter.AbstractCategoryAdapter
import com.milerix.iti.model.AbstractCategoryModel

/**
 * Holds the whole response so a tapped position maps back to its abstract category: the "Favorite"
 * row (id "0") opens the favourite abstracts, any other its sub-categories.
 */
class CategoryClickListener(private val activity: AbstractCategoryListActivity, private val model: AbstractCategoryModel) :
    AbstractCategoryAdapter.OnItemClickListener {
    /**
     * The position must be a valid index into category_list, or the lookup throws
     * IndexOutOfBoundsException. Tapping the same row twice starts the screen twice.
     */
    override fun onItemClick(position: Int) {
        val category = model.category.category_list[position]
        // ac_id is compared as a String, so "0" matches but a numeric 0 or "00" would not.
        if (category.ac_id == "0") {
            activity.startActivity(Intent(activity.activity, FavAbstractMCQSummaryActivity::class.java))
        } else {
            // The sub-category screen must read the category back under this exact "cat_model"
            // key.
            activity.startActivity(Intent(activity.activity, AbstractSubCategoryListActivity::class.java)
                .putExtra("cat_model", category))
        }
    }
}

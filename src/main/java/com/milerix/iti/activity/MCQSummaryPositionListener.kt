/*
 * Handles taps on the summary grid for one paper. While MCQSummaryActivity is still chaining page
 * loads, a tap only records the position and shows progress, and the end of that chain opens it.
 * Otherwise the tap opens MCQActivity at the tapped position and closes the summary.
 */
package com.milerix.iti.activity

import app.adapter.McqSummaryAdapter
import android.content.Intent

class MCQSummaryPositionListener(private val activity: MCQSummaryActivity, private val catId: String,private val subCatId: String,private val paperId: String): McqSummaryAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        if (activity.pickingPosition) {
            // remember the pick and wait until all pages are loaded
            activity.selectedPosition = position
            activity.showProgress()
        } else {
            activity.startActivity(Intent(activity.activity, MCQActivity::class.java).apply {
                putExtra("position", position)
                putExtra("cat_id", catId)
                putExtra("sub_cat_id", subCatId)
                putExtra("paper_id", paperId)
                putExtra("paper_detail", activity.paperDetail)
            })
            activity.finish()
        }
    }
}

/*
 * Builds each abstract's page on demand from the list: it inflates a fresh view for the position
 * and removes it when the pager drops it. A page shows the name, a category line joined from
 * ac_name, asc_name and assc_name, then the detail, and an image if the abstract has one. The
 * detail is shown either as a loaded address or as HTML text.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.PagerAdapter
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.milerix.iti.R
import com.milerix.iti.model.Abstract

/**
 * Pager adapter showing one abstract per page: its name, where it belongs, its text (HTML, or a
 * web page when detail_figure is "3") and its image.
 */
class AbstractMcqPagerAdapter(val activity: Activity, val list: List<Abstract>) : PagerAdapter() {

    override fun getCount(): Int = list.size

    /**
     * A page's key object is its own root view, the one instantiateItem returns.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.list_abstract_pager_item, container, false)
        val item = list[position]
        itemView.findViewById<TextView>(R.id.tvQuestion).text = item.name
        itemView.findViewById<TextView>(R.id.tvTopicDetail).text = "${item.ac_name} | ${item.asc_name} | ${item.assc_name}"
        // For "3" the detail is loaded as an address in the WebView; any other value is rendered
        // as HTML in tvTopicName.
        if (item.detail_figure == "3") {
            itemView.findViewById<WebView>(R.id.webView).apply {
                visibility = View.VISIBLE
                loadUrl(item.detail)
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvTopicName).text =
                HtmlCompat.fromHtml(item.detail, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // The image URL is the base URL, then upload/question/, then the file name; an empty name
        // leaves ivQuestion as the layout sets it.
        if (item.image.isNotEmpty()) {
            val ivQuestion = itemView.findViewById<ImageView>(R.id.ivQuestion)
            ivQuestion.visibility = View.VISIBLE
            Glide.with(activity).load("${ApiClient.baseUrl()}upload/question/${item.image}").into(ivQuestion)
        }
        container.addView(itemView)
        return itemView
    }
}

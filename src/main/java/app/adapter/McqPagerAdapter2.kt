/*
 * Builds one ViewPager page for each MyNoteModel in the list, showing a multiple-choice question
 * with up to six options, A to F. The question and each option are drawn as HTML text, a
 * Glide-loaded image, both, or a web page, depending on a figure code string. Taps on an option
 * row or its web view check the letter against mcqModel.answer and paint the row with the true or
 * false drawables. A correct tap sets the shared isAnswered flag on the model and stores the
 * mcq_id through DbHelper. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * (used by markAnswered) makes the pager rebuild its pages, and instantiateItem repaints them from
 * isAnswered.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.milerix.iti.R
import com.milerix.iti.model.MyNoteModel
import database.DbHelper

/**
 * The adapter keeps a reference to the caller's list, so the isAnswered flags set here are visible
 * to whoever owns the list. Every entry must have a non-null mcqModel, because each access uses !!
 * and throws NullPointerException otherwise.
 */
open class McqPagerAdapter2(val activity: Activity, val list: List<MyNoteModel>) : PagerAdapter() {
    /**
     * Set once in init and used only by instantiateItem to inflate each page.
     */
    lateinit var mLayoutInflater: LayoutInflater
    /**
     * One helper per adapter, shared by all twelve grading listeners to look up and store correct
     * answers by mcq_id.
     */
    lateinit var dbHelper: DbHelper

    /**
     * Both lateinit fields are set here, before the pager can call instantiateItem, so neither is
     * ever read uninitialised.
     */
    init {
        dbHelper = DbHelper(activity)
        mLayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * One page per list entry; an empty list gives the pager no pages.
     */
    override fun getCount(): Int {
        return list.size
    }

    /**
     * The key object instantiateItem returns is the inflated root view itself, so an identity
     * check is enough. The cast assumes the layout root is a ConstraintLayout; any other root type
     * throws ClassCastException here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as ConstraintLayout
    }

    /**
     * POSITION_NONE tells ViewPager that no current page keeps its place. On every
     * notifyDataSetChanged it therefore destroys each live page and calls instantiateItem again,
     * which is how flag changes reach the screen.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Removes the same root view that instantiateItem added; the cast matches the one in
     * isViewFromObject.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }

    /**
     * Each call inflates a fresh view and binds it in a fixed order: texts, answered colouring,
     * hiding empty options, figure modes, then listeners. The listeners capture position, so for
     * the life of the page they all read and write the same list entry.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so that the single container.addView at the end does the attach,
        // after all binding is done.
        val itemView = mLayoutInflater.inflate(R.layout.list_mcq_pager_item, container, false)

        // Header views: question number, topic, topic path, question text, question image and
        // question web page.
        val tvQueNo = itemView.findViewById<View>(R.id.tvQueNo) as TextView
        val tvTopicName = itemView.findViewById<View>(R.id.tvTopicName) as TextView
        val tvTopicDetail = itemView.findViewById<View>(R.id.tvTopicDetail) as TextView
        val tvQuestion = itemView.findViewById<View>(R.id.tvQuestion) as TextView
        val ivQuestion = itemView.findViewById<View>(R.id.ivQuestion) as ImageView
        val webView = itemView.findViewById<View>(R.id.webView) as WebView

        // Each option has five views: the row layout (background and click), the letter badge
        // tvOpt* (oval drawable), the HTML text tvMCQOpt*, the image ivMCQOpt* and the web page
        // webView*.
        val layoutOptA = itemView.findViewById<View>(R.id.layoutOptA) as LinearLayout
        val tvOptA = itemView.findViewById<View>(R.id.tvOptA) as TextView
        val ivMCQOptA = itemView.findViewById<View>(R.id.ivMCQOptA) as ImageView
        val tvMCQOptA = itemView.findViewById<View>(R.id.tvMCQOptA) as TextView
        val webViewA = itemView.findViewById<View>(R.id.webViewA) as WebView

        val layoutOptB = itemView.findViewById<View>(R.id.layoutOptB) as LinearLayout
        val tvOptB = itemView.findViewById<View>(R.id.tvOptB) as TextView
        val ivMCQOptB = itemView.findViewById<View>(R.id.ivMCQOptB) as ImageView
        val tvMCQOptB = itemView.findViewById<View>(R.id.tvMCQOptB) as TextView
        val webViewB = itemView.findViewById<View>(R.id.webViewB) as WebView

        val layoutOptC = itemView.findViewById<View>(R.id.layoutOptC) as LinearLayout
        val tvOptC = itemView.findViewById<View>(R.id.tvOptC) as TextView
        val ivMCQOptC = itemView.findViewById<View>(R.id.ivMCQOptC) as ImageView
        val tvMCQOptC = itemView.findViewById<View>(R.id.tvMCQOptC) as TextView
        val webViewC = itemView.findViewById<View>(R.id.webViewC) as WebView

        val layoutOptD = itemView.findViewById<View>(R.id.layoutOptD) as LinearLayout
        val tvOptD = itemView.findViewById<View>(R.id.tvOptD) as TextView
        val ivMCQOptD = itemView.findViewById<View>(R.id.ivMCQOptD) as ImageView
        val tvMCQOptD = itemView.findViewById<View>(R.id.tvMCQOptD) as TextView
        val webViewD = itemView.findViewById<View>(R.id.webViewD) as WebView

        val layoutOptE = itemView.findViewById<View>(R.id.layoutOptE) as LinearLayout
        val tvOptE = itemView.findViewById<View>(R.id.tvOptE) as TextView
        val ivMCQOptE = itemView.findViewById<View>(R.id.ivMCQOptE) as ImageView
        val tvMCQOptE = itemView.findViewById<View>(R.id.tvMCQOptE) as TextView
        val webViewE = itemView.findViewById<View>(R.id.webViewE) as WebView

        val layoutOptF = itemView.findViewById<View>(R.id.layoutOptF) as LinearLayout
        val tvOptF = itemView.findViewById<View>(R.id.tvOptF) as TextView
        val ivMCQOptF = itemView.findViewById<View>(R.id.ivMCQOptF) as ImageView
        val tvMCQOptF = itemView.findViewById<View>(R.id.tvMCQOptF) as TextView
        val webViewF = itemView.findViewById<View>(R.id.webViewF) as WebView

        // Parent block of the option rows. Its layoutParams are cast to FrameLayout.LayoutParams,
        // so its parent in the layout must be a FrameLayout.
        val layoutOptions = itemView.findViewById<View>(R.id.layoutOptions) as LinearLayout

        // The number comes from the outer model's mcq_id, not from mcqModel, and has no space
        // after the colon.
        tvQueNo.text = "QUESTION:${list[position].mcq_id}"
        tvTopicName.text = list[position].mcqModel!!.topic_name

        val cat = list[position].mcqModel!!.cat_name
        val subcat = list[position].mcqModel!!.subcat_name
        val paper = list[position].mcqModel!!.paper_name
        // Joins the three names with pipes; for example cat "Science", subcat "Physics" and paper
        // "P1" give "Science | Physics | P1".
        tvTopicDetail.text = "$cat | $subcat | $paper"

        // A web page question keeps only the heading as text
        var questionText: CharSequence = "QUESTION:"
        // For every code other than "3", the HTML body is added after a <br/> so that it starts on
        // its own line below the heading.
        if (list[position].mcqModel!!.ques_figure != "3") {
            // The flagged overload exists from API 24 (N). Older devices use the one-argument
            // form, which is deprecated but gives the same kind of Spanned text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                questionText = Html.fromHtml("QUESTION:<br/>" + list[position].mcqModel!!.question, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                questionText = Html.fromHtml("QUESTION:<br/>" + list[position].mcqModel!!.question)
            }
        }
        tvQuestion.text = questionText

        // All six option strings are parsed as HTML whatever their figure code. The figure blocks
        // below decide whether each TextView is shown. For code "3" the string is a URL, so its
        // parsed text stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvMCQOptA.text = Html.fromHtml(list[position].mcqModel!!.optiona, Html.FROM_HTML_MODE_LEGACY)
            tvMCQOptB.text = Html.fromHtml(list[position].mcqModel!!.optionb, Html.FROM_HTML_MODE_LEGACY)
            tvMCQOptC.text = Html.fromHtml(list[position].mcqModel!!.optionc, Html.FROM_HTML_MODE_LEGACY)
            tvMCQOptD.text = Html.fromHtml(list[position].mcqModel!!.optiond, Html.FROM_HTML_MODE_LEGACY)
            tvMCQOptE.text = Html.fromHtml(list[position].mcqModel!!.optione, Html.FROM_HTML_MODE_LEGACY)
            tvMCQOptF.text = Html.fromHtml(list[position].mcqModel!!.optionf, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            tvMCQOptA.text = Html.fromHtml(list[position].mcqModel!!.optiona)
            @Suppress("DEPRECATION")
            tvMCQOptB.text = Html.fromHtml(list[position].mcqModel!!.optionb)
            @Suppress("DEPRECATION")
            tvMCQOptC.text = Html.fromHtml(list[position].mcqModel!!.optionc)
            @Suppress("DEPRECATION")
            tvMCQOptD.text = Html.fromHtml(list[position].mcqModel!!.optiond)
            @Suppress("DEPRECATION")
            tvMCQOptE.text = Html.fromHtml(list[position].mcqModel!!.optione)
            @Suppress("DEPRECATION")
            tvMCQOptF.text = Html.fromHtml(list[position].mcqModel!!.optionf)
        }

        // Mark as answered and Set Option Color
        if (list[position].mcqModel!!.isAnswered) {
            // This runs when a page is rebuilt for an already answered question, and only the
            // correct letter is painted. Wrong taps are not stored anywhere, so their false
            // colours vanish on rebuild. An answer outside "a" to "f" paints nothing.
            if (list[position].mcqModel!!.answer == "a") {
                layoutOptA.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptA.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            } else if (list[position].mcqModel!!.answer == "b") {
                layoutOptB.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptB.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            } else if (list[position].mcqModel!!.answer == "c") {
                layoutOptC.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptC.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            } else if (list[position].mcqModel!!.answer == "d") {
                layoutOptD.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptD.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            } else if (list[position].mcqModel!!.answer == "e") {
                layoutOptE.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptE.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            } else if (list[position].mcqModel!!.answer == "f") {
                layoutOptF.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                tvOptF.setBackgroundResource(R.drawable.oval_mcq_opt_true)
            }
        }

        // Hide layout if option is empty
        if (list[position].mcqModel!!.optiona.isEmpty() && list[position].mcqModel!!.optia_figure != "1") {
            // A row is removed only when its text is empty and its figure code is not "1". For
            // example, optiona "" with code "0" hides A, but optiona "" with code "1" keeps A as
            // an image-only option. An empty string with code "2" or "3" is hidden too.
            layoutOptA.visibility = View.GONE
        }
        if (list[position].mcqModel!!.optionb.isEmpty() && list[position].mcqModel!!.optib_figure != "1") {
            layoutOptB.visibility = View.GONE
        }
        if (list[position].mcqModel!!.optionc.isEmpty() && list[position].mcqModel!!.optic_figure != "1") {
            layoutOptC.visibility = View.GONE
        }
        if (list[position].mcqModel!!.optiond.isEmpty() && list[position].mcqModel!!.optid_figure != "1") {
            layoutOptD.visibility = View.GONE
        }
        if (list[position].mcqModel!!.optione.isEmpty() && list[position].mcqModel!!.optie_figure != "1") {
            layoutOptE.visibility = View.GONE
        }
        if (list[position].mcqModel!!.optionf.isEmpty() && list[position].mcqModel!!.optif_figure != "1") {
            layoutOptF.visibility = View.GONE
        }
        // F shows unless it has neither text nor a figure, as the check above.
        if (list[position].mcqModel!!.optionf.isEmpty() && list[position].mcqModel!!.optif_figure != "1") {
            layoutOptF.visibility = View.GONE
        }else{
            layoutOptF.visibility = View.VISIBLE
        }

        // Question figure code
        when (list[position].mcqModel!!.ques_figure) {
            "0" -> {
                // Code "0" has no question figure, so the option block is pinned to the bottom of
                // its FrameLayout. Each page is freshly inflated, so this gravity does not carry
                // over to other pages. A code that matches no branch leaves both the image and the
                // web view as the layout inflated them.
                ivQuestion.visibility = View.GONE
                webView.visibility = View.GONE

                val layoutParams: FrameLayout.LayoutParams =  layoutOptions.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.BOTTOM
                layoutOptions.layoutParams = layoutParams
            }
            "1", "2" -> {
                // Codes "1" and "2" both show questionimg. The URL is baseUrl() followed by
                // "upload/question/" and the file name, so a base of "B/" with "q7.png" gives
                // "B/upload/question/q7.png". Glide.with(activity) ties the request to the
                // activity's lifecycle.
                webView.visibility = View.GONE
                ivQuestion.visibility = View.VISIBLE
                Glide.with(activity).load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.questionimg}").into(ivQuestion)
            }
            "3" -> {
                // In code "3" the question field holds a URL rather than HTML. JavaScript is
                // turned on for that page, and QuestionWebClient keeps the links it follows inside
                // this same view.
                ivQuestion.visibility = View.GONE
                webView.visibility = View.VISIBLE
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = QuestionWebClient()
                webView.loadUrl(list[position].mcqModel!!.question)
            }
        }

        // Figure A
        when (list[position].mcqModel!!.optia_figure) {
            "0" -> {// Text only
                // Each branch sets all three views' visibility, so what is shown depends only on
                // the code. An unknown code changes nothing and keeps the layout's defaults.
                ivMCQOptA.visibility = View.GONE
                tvMCQOptA.visibility = View.VISIBLE
                webViewA.visibility = View.GONE


            }
            "1" -> {// Image only
                // The text view is hidden, but the row stays visible even with empty text, because
                // the hide check above exempts code "1".
                tvMCQOptA.visibility = View.GONE
                webViewA.visibility = View.GONE
                ivMCQOptA.visibility = View.VISIBLE

                // asBitmap with a CustomTarget hands over the raw Bitmap, so it can be shrunk by
                // scaleBitmap before it is shown. onLoadCleared does nothing, so the ImageView
                // keeps whatever bitmap it last received.
                Glide.with(activity)
                        .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionaimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            // Asks for half of each side. An 800x400 image gives targets 400 and
                            // 200; it is landscape, so the ratio is 800/400 = 2.0, the height
                            // becomes 400/2 = 200, and the result is 400x200.
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptA.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })

            }
            "2" -> {// Text and image
                // Code "2" shows the parsed text and the image together. The image is loaded and
                // halved exactly as in code "1".
                tvMCQOptA.visibility = View.VISIBLE
                webViewA.visibility = View.GONE
                ivMCQOptA.visibility = View.VISIBLE

                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionaimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptA.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // In code "3" the option A string itself is loaded as a URL. The parsed text set
                // earlier is hidden, and links stay in this view through OptionAWebClient.
                tvMCQOptA.visibility = View.GONE
                ivMCQOptA.visibility = View.GONE
                webViewA.visibility = View.VISIBLE
                webViewA.settings.javaScriptEnabled = true
                webViewA.webViewClient = OptionAWebClient()
                webViewA.loadUrl(list[position].mcqModel!!.optiona)

            }
        }

        // Figure B
        when (list[position].mcqModel!!.optib_figure) {
            "0" -> {// Text only
                // Option B uses the same code mapping as A, reading optib_figure and optionbimg.
                ivMCQOptB.visibility = View.GONE
                tvMCQOptB.visibility = View.VISIBLE
                webViewB.visibility = View.GONE

            }
            "1" -> {// Image only
                tvMCQOptB.visibility = View.GONE
                webViewB.visibility = View.GONE
                ivMCQOptB.visibility = View.VISIBLE
                // Same half-size load as option A, drawn into ivMCQOptB once Glide delivers the
                // bitmap.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionbimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptB.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "2" -> {// Text and image
                tvMCQOptB.visibility = View.VISIBLE
                webViewB.visibility = View.GONE
                ivMCQOptB.visibility = View.VISIBLE

                // In code "2" the B image loads while its text stays visible.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionbimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptB.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // Code "3" loads the optionb string as the page URL, with OptionBWebClient
                // handling link clicks.
                tvMCQOptB.visibility = View.GONE
                ivMCQOptB.visibility = View.GONE
                webViewB.visibility = View.VISIBLE
                webViewB.settings.javaScriptEnabled = true
                webViewB.webViewClient = OptionBWebClient()
                webViewB.loadUrl(list[position].mcqModel!!.optionb)

            }
        }

        // Figure C
        when (list[position].mcqModel!!.optic_figure) {
            "0" -> {// Text only
                // Option C follows the same scheme, reading optic_figure and optioncimg.
                ivMCQOptC.visibility = View.GONE
                tvMCQOptC.visibility = View.VISIBLE
                webViewC.visibility = View.GONE
            }
            "1" -> {// Image only
                tvMCQOptC.visibility = View.GONE
                webViewC.visibility = View.GONE
                ivMCQOptC.visibility = View.VISIBLE
                // The halved image for C, for example 600x900 portrait becomes targets 300 and
                // 450, ratio 900/450 = 2.0, width 300, giving 300x450.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optioncimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptC.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "2" -> {// Text and image
                tvMCQOptC.visibility = View.VISIBLE
                webViewC.visibility = View.GONE
                ivMCQOptC.visibility = View.VISIBLE

                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optioncimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptC.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // Code "3" loads optionc as a URL, with OptionCWebClient.
                tvMCQOptC.visibility = View.GONE
                ivMCQOptC.visibility = View.GONE
                webViewC.visibility = View.VISIBLE
                webViewC.settings.javaScriptEnabled = true
                webViewC.webViewClient = OptionCWebClient()
                webViewC.loadUrl(list[position].mcqModel!!.optionc)

            }
        }

        // Figure D
        when (list[position].mcqModel!!.optid_figure) {
            "0" -> {// Text only
                // Option D uses optid_figure and optiondimg with the same four codes.
                ivMCQOptD.visibility = View.GONE
                tvMCQOptD.visibility = View.VISIBLE
                webViewD.visibility = View.GONE
            }
            "1" -> {// Image only
                tvMCQOptD.visibility = View.GONE
                webViewD.visibility = View.GONE
                ivMCQOptD.visibility = View.VISIBLE
                // Loads D's image at half size into ivMCQOptD.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optiondimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptD.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "2" -> {// Text and image
                tvMCQOptD.visibility = View.VISIBLE
                webViewD.visibility = View.GONE
                ivMCQOptD.visibility = View.VISIBLE
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optiondimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptD.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // Code "3" loads optiond as a URL, with OptionDWebClient.
                tvMCQOptD.visibility = View.GONE
                ivMCQOptD.visibility = View.GONE
                webViewD.visibility = View.VISIBLE
                webViewD.settings.javaScriptEnabled = true
                webViewD.webViewClient = OptionDWebClient()
                webViewD.loadUrl(list[position].mcqModel!!.optiond)
            }
        }
        // Figure E
        when (list[position].mcqModel!!.optie_figure) {
            "0" -> {// Text only
                // Option E uses optie_figure and optioneimg with the same four codes.
                ivMCQOptE.visibility = View.GONE
                tvMCQOptE.visibility = View.VISIBLE
                webViewE.visibility = View.GONE
            }
            "1" -> {// Image only
                tvMCQOptE.visibility = View.GONE
                webViewE.visibility = View.GONE
                ivMCQOptE.visibility = View.VISIBLE
                // Loads E's image at half size into ivMCQOptE.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optioneimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptE.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "2" -> {// Text and image
                tvMCQOptE.visibility = View.VISIBLE
                webViewE.visibility = View.GONE
                ivMCQOptE.visibility = View.VISIBLE
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optioneimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptE.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // Code "3" loads optione as a URL, with OptionEWebClient.
                tvMCQOptE.visibility = View.GONE
                ivMCQOptE.visibility = View.GONE
                webViewE.visibility = View.VISIBLE
                webViewE.settings.javaScriptEnabled = true
                webViewE.webViewClient = OptionEWebClient()
                webViewE.loadUrl(list[position].mcqModel!!.optione)

            }
        }
        // Figure F
        when (list[position].mcqModel!!.optif_figure) {
            "0" -> {// Text only
                // Option F uses optif_figure and optionfimg with the same four codes.
                ivMCQOptF.visibility = View.GONE
                tvMCQOptF.visibility = View.VISIBLE
                webViewF.visibility = View.GONE
            }
            "1" -> {// Image only
                tvMCQOptF.visibility = View.GONE
                webViewF.visibility = View.GONE
                ivMCQOptF.visibility = View.VISIBLE
                // Loads F's image at half size into ivMCQOptF.
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionfimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptF.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "2" -> {// Text and image
                tvMCQOptF.visibility = View.VISIBLE
                webViewF.visibility = View.GONE
                ivMCQOptF.visibility = View.VISIBLE
                Glide.with(activity)
                    .asBitmap()
                    .load("${ApiClient.baseUrl()}upload/question/${list[position].mcqModel!!.optionfimg}")
                    .into(object: CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
                            val resizedBitmap = scaleBitmap(resource,resource.width/2,resource.height/2)
                            ivMCQOptF.setImageBitmap(resizedBitmap)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            "3" -> {// Web page
                // Code "3" loads optionf as a URL, with OptionFWebClient.
                tvMCQOptF.visibility = View.GONE
                ivMCQOptF.visibility = View.GONE
                webViewF.visibility = View.VISIBLE
                webViewF.settings.javaScriptEnabled = true
                webViewF.webViewClient = OptionFWebClient()
                webViewF.loadUrl(list[position].mcqModel!!.optionf)
            }
        }

        // Grades a tap on row A, and only while the question is unanswered. A correct tap paints
        // the row true, locks the page and stores the id. A wrong tap paints it false but leaves
        // isAnswered false, so the user can keep trying. For example, with answer "c", tapping A
        // marks A wrong, then tapping C marks C right and locks the page.
        layoutOptA.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "a") {
                    layoutOptA.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptA.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    // The flag is set on the model, not the view, so the lock survives page
                    // rebuilds and stops every other listener on this page from grading again.
                    list[position].mcqModel!!.isAnswered = true
                    // The save is skipped whenever getAnswerCount returns a nonzero count for this
                    // mcq_id, so the same id is only written when none is recorded.
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptA.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptA.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // The web view in row A gets its own touches, so the same grading as the row click is
        // repeated here for taps on a web-page option.
        webViewA.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "a") {
                        layoutOptA.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptA.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptA.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptA.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                // Returning false lets the WebView still handle the touch for scrolling and links.
                // Only the lift of a tap grades; a drag that the pager takes over ends in a cancel.
                // Nothing happens once the question is answered.
                return false
            }
        })

        // Row B uses the same grading rule as row A, with "b" as the correct letter.
        layoutOptB.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "b") {
                    layoutOptB.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptB.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    list[position].mcqModel!!.isAnswered = true
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptB.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptB.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // Touch grading for B's web page. It acts on ACTION_UP only and returns false so the page
        // still scrolls.
        webViewB.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "b") {
                        layoutOptB.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptB.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptB.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptB.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                return false;
            }
        })

        // Row C is graded against "c" under the same rules.
        layoutOptC.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "c") {
                    layoutOptC.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptC.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    list[position].mcqModel!!.isAnswered = true
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptC.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptC.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // Touch grading for C's web page, with the same rules as the A and B web views.
        webViewC.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "c") {
                        layoutOptC.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptC.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptC.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptC.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                return false;
            }
        })
        // Row D is graded against "d" under the same rules.
        layoutOptD.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "d") {
                    layoutOptD.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptD.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    list[position].mcqModel!!.isAnswered = true
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptD.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptD.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // Touch grading for D's web page.
        webViewD.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "d") {
                        layoutOptD.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptD.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptD.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptD.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                return false;
            }
        })
        // Row E is graded against "e" under the same rules.
        layoutOptE.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "e") {
                    layoutOptE.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptE.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    list[position].mcqModel!!.isAnswered = true
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptE.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptE.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // Touch grading for E's web page.
        webViewE.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "e") {
                        layoutOptE.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptE.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptE.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptE.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                return false;
            }
        })
        // Row F is graded against "f" under the same rules.
        layoutOptF.setOnClickListener {
            if (!list[position].mcqModel!!.isAnswered) {
                if (list[position].mcqModel!!.answer == "f") {
                    layoutOptF.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                    tvOptF.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                    list[position].mcqModel!!.isAnswered = true
                    if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                        dbHelper.saveAnswer(list[position].mcq_id)
                    }
                } else {
                    layoutOptF.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                    tvOptF.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                }
            }
        }
        // Touch grading for F's web page.
        webViewF.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && !list[position].mcqModel!!.isAnswered) {
                    if (list[position].mcqModel!!.answer == "f") {
                        layoutOptF.setBackgroundResource(R.drawable.bg_mcq_opt_layout_true)
                        tvOptF.setBackgroundResource(R.drawable.oval_mcq_opt_true)
                        list[position].mcqModel!!.isAnswered = true
                        if (dbHelper.getAnswerCount(list[position].mcq_id) == 0) {
                            dbHelper.saveAnswer(list[position].mcq_id)
                        }
                    } else {
                        layoutOptF.setBackgroundResource(R.drawable.bg_mcq_opt_layout_false)
                        tvOptF.setBackgroundResource(R.drawable.oval_mcq_opt_false)
                    }
                }
                return false;
            }
        })

        // The view is attached only after it is fully bound. It is returned as the page key that
        // isViewFromObject and destroyItem compare against.
        container.addView(itemView)
        return itemView
    }

    /**
     * Scales to fit the longer side to its target and derives the shorter side so the aspect ratio
     * holds. A square source matches neither branch and uses both targets as given. Callers pass
     * half of each side, so the result is about half size. For example, 901x301 gives targets 450
     * and 150, ratio 901/450 ≈ 2.002, and height 301/2.002 ≈ 150.3, truncated to 150.
     */
    fun scaleBitmap(resource: Bitmap,targetWidth: Int, targetHeight: Int): Bitmap {
        var targetWidth = targetWidth;
        var targetHeight = targetHeight;
        val sourceWidth: Int = resource.getWidth();
        val sourceHeight: Int = resource.getHeight();

        if (sourceWidth > sourceHeight) {
            // landscape
            val ratio = sourceWidth.toFloat() / targetWidth;
            // toInt truncates toward zero, so the derived side can come out one pixel short of the
            // exact ratio.
            targetHeight = (sourceHeight.toFloat() / ratio).toInt();
        } else if (sourceHeight > sourceWidth) {
            // portrait
            val ratio = sourceHeight.toFloat() / targetHeight;
            // Portrait case: the ratio comes from the height, and the width is derived from it.
            targetWidth = (sourceWidth.toFloat() / ratio).toInt();
        }

        // Passing true turns on filtering while scaling, which smooths the downsized image.
        val destBitmap = Bitmap.createScaledBitmap(resource, targetWidth, targetHeight, true);
        return destBitmap;
    }

    /**
     * Lets outside code lock a question without a tap. It sets the flag but stores nothing in
     * DbHelper. Through POSITION_NONE, notifyDataSetChanged rebuilds the pages, and the rebuilt
     * page paints the correct option. An out-of-range position throws from the list lookup.
     */
    fun markAnswered(position: Int) {
        list[position].mcqModel!!.isAnswered = true
        notifyDataSetChanged()
    }

    /**
     * Returning true after calling loadUrl on the same view means every link clicked in the
     * question page opens inside this WebView, not in another app.
     */
    class QuestionWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Gives option A's web view the same in-place link handling; each option web view gets its own
     * client instance.
     */
    class OptionAWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Keeps links clicked in option B's page inside webViewB.
     */
    class OptionBWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Keeps links clicked in option C's page inside webViewC.
     */
    class OptionCWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Keeps links clicked in option D's page inside webViewD.
     */
    class OptionDWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Keeps links clicked in option E's page inside webViewE.
     */
    class OptionEWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Keeps links clicked in option F's page inside webViewF.
     */
    class OptionFWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

}

/*
 * Shows a swipeable pager of abstracts starting at a given position, and keeps the host activity's
 * label, the video and related-MCQ icons and the favorite icon in step with the page on screen.
 * Each scroll writes the page index back into the fragment arguments, so the click handlers, the
 * favorite toggle and the capture methods all read the same current abstract. The user's favorites
 * are fetched once in onViewCreated into favSummaries, and toggleFavorite edits that list after
 * each successful server change. The current page can be drawn to a bitmap, saved to the media
 * store and sent through a share or email intent. An interstitial ad is shown on return from an
 * opened video.
 */
package app.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import app.adapter.AbstractMcqPagerAdapter
import ads.AdManager
import app.api.ApiClient
import base.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ids.ViewIds
import utils.Utils

import com.milerix.iti.R
import com.milerix.iti.activity.MCQActivity
import com.milerix.iti.model.Abstract
import com.milerix.iti.model.AbstractFavMCQModel
import com.milerix.iti.model.AddAbstractModel

/** The abstracts, the position and hideMcq travel in the arguments, so the system can recreate it. */
class AbstractDetailFragment() : BaseFragment() {
    /**
     * Packs the list, start position and hideMcq flag into a new arguments Bundle; the cast throws
     * ClassCastException if the list's runtime class is not Serializable.
     */
    constructor(aq_list: List<Abstract>, currentPosition: Int, hideMcq: Boolean = false) : this() {
        arguments = Bundle().apply {
            putSerializable("aq_list", aq_list as java.io.Serializable)
            putInt("position", currentPosition)
            putBoolean("hide_mcq", hideMcq)
        }
    }

    /**
     * Read from the arguments on every access, so it throws IllegalStateException when the
     * fragment was created without arguments.
     */
    @Suppress("UNCHECKED_CAST")
    val aq_list: List<Abstract> get() = requireArguments().getSerializable("aq_list") as List<Abstract>
    /**
     * Kept in the arguments rather than a field, so the position reached by swiping is kept with
     * the arguments when the system recreates the fragment.
     */
    var currentPosition: Int
        get() = requireArguments().getInt("position")
        set(value) = requireArguments().putInt("position", value)
    /**
     * Defaults to false when the flag is absent from the arguments.
     */
    private val hideMcq: Boolean get() = requireArguments().getBoolean("hide_mcq")

    //region Properties
    var videoPlayed = false
    /**
     * tvLbl and ivFav are looked up in the host activity's layout, not this fragment's view;
     * reading either before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var tvLbl: TextView
    /**
     * 0 means the shown abstract is not a favorite and 1 that it is; toggleFavorite sends the
     * opposite value to the server.
     */
    var favState = 0
    lateinit var ivFav: ImageView
    lateinit var abstractMCQPagerAdapter: AbstractMcqPagerAdapter
    /**
     * Local copy of the user's favorite abstracts; only aq_id is compared when matching them to
     * pages.
     */
    val favSummaries = arrayListOf<AbstractFavMCQModel.AbstractFavMCQ.Summary>()
    /**
     * The mcq_id of the page last reached by a scroll; it stays empty until onPageScrolled has run
     * once.
     */
    var mcqId = ""
    //endregion

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_abstract, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvLbl = requireActivity().findViewById(R.id.tvLbl)
        ivFav = requireActivity().findViewById(R.id.ivFav)

        // currentItem is set after the adapter so that the requested start position exists in the
        // pager.
        abstractMCQPagerAdapter = AbstractMcqPagerAdapter(requireActivity(), aq_list)
        requireView().findViewById<ViewPager>(ViewIds.mcqPager).adapter = abstractMCQPagerAdapter
        requireView().findViewById<ViewPager>(ViewIds.mcqPager).currentItem =
            currentPosition

        // Asynchronous; the icon is set for whichever page is current when the response arrives.
        getFavList()

        requireView().findViewById<ViewPager>(ViewIds.mcqPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {}
            // Runs repeatedly while a page moves, each time storing the position and redrawing the
            // label and icons for that index.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPosition = position
                mcqId = aq_list[currentPosition].mcq_id
                tvLbl.text = this@AbstractDetailFragment.aq_list[currentPosition].aq_id


                // An empty video string gets the plain icon and any other value the green one; the
                // mcq_id check below follows the same rule.
                if (this@AbstractDetailFragment.aq_list[currentPosition].video.isEmpty()) {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivVideo)
                        .setImageResource(R.drawable.ic_abstract_video)
                } else {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivVideo)
                        .setImageResource(R.drawable.ic_abstract_video_green)
                }

                if (this@AbstractDetailFragment.aq_list[currentPosition].mcq_id.isEmpty()) {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivRelatedMCQ)
                        .setImageResource(R.drawable.ic_mcq_ans)
                } else {
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivRelatedMCQ)
                        .setImageResource(R.drawable.ic_mcq_ans_green)
                }

                // Fav
                this@AbstractDetailFragment.favState = 0
                ivFav.setImageResource(R.drawable.ic_fav_off)
                // Resets to off first, then scans favSummaries for the page's aq_id; the first
                // match turns the icon on and stops the loop.
                for (summary in this@AbstractDetailFragment.favSummaries) {
                    if (this@AbstractDetailFragment.aq_list[currentPosition].aq_id == summary.aq_id
                    ) {
                        ivFav.setImageResource(R.drawable.ic_fav_on)
                        this@AbstractDetailFragment.favState = 1
                        break
                    }
                }

            }
        })


        // Prev and Next step the pager by one page; ViewPager clamps the target, so Prev on page 0
        // stays on page 0.
        requireView().findViewById<LinearLayout>(ViewIds.btnPrev).setOnClickListener {
            val pager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            pager.setCurrentItem(pager.currentItem - 1)
        }

        requireView().findViewById<LinearLayout>(ViewIds.btnVideo).setOnClickListener {
            // openYoutube returns without doing anything when the video string is null or empty.
            openYoutube(aq_list[currentPosition].video)
        }

        requireView().findViewById<LinearLayout>(ViewIds.btnMCQ).setOnClickListener {
            // The launch depends on the current abstract having an mcq_id, but the extra sent is
            // the mcqId field set by the scroll listener.
            if (!aq_list[currentPosition].mcq_id.isNullOrEmpty()) {
                startActivity(
                    Intent(requireActivity(), MCQActivity::class.java).apply {
                        putExtra("mcq_id", this@AbstractDetailFragment.mcqId)
                    }
                )
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.btnNext).setOnClickListener {
            val pager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            pager.setCurrentItem(pager.currentItem + 1)
        }

        // Only the button's visibility changes; its click listener stays attached.
        if (hideMcq) {
            requireView().findViewById<LinearLayout>(ViewIds.btnMCQ).visibility = View.GONE
        }


        // Preloads an interstitial so one may be ready when onResume runs after a video.
        adManager.loadAd(getString(R.string.admob_interstitial_ad_id))

        adManager.setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {

            }

            override fun onAdFailedToLoad() {

            }

            // Loads the next ad and clears videoPlayed, so the ad is shown once per video opened.
            override fun onAdClosed() {
                adManager.loadAd(getString(R.string.admob_interstitial_ad_id))
                if (videoPlayed) {
                    videoPlayed = false
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // If a video was opened but no ad is ready, videoPlayed stays true and the next resume
        // tries again.
        if (videoPlayed) {
            if (adManager.isInterstitialReady()) {
                adManager.showInterstitial()
            }
        }
    }
    //endregion

    //region Actions
    private fun openYoutube(youtubeUrl: String?) {


        try {
            Utils.log("=== youtubeUrl $youtubeUrl")

            if (youtubeUrl.isNullOrEmpty()) {
                return
            }

            val i = Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl))
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Restricting to the YouTube package means a missing app throws
            // ActivityNotFoundException; the catch below tells the user and videoPlayed stays false.
            i.setPackage("com.google.android.youtube")

            startActivity(i)
            // Set only after startActivity returned without throwing.
            videoPlayed = true
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }

    }

    /**
     * Finds the current page's content view, draws it to a bitmap, inserts it into the media store
     * and shares the returned URI as an image with a store link in the text. A null page view
     * fails the !! and lands in the catch below, which shows a toast.
     */
    fun shareImage() {
        try {
            val mViewPager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            val view = findCurrentPageView(mViewPager)
            val resolver = requireActivity().contentResolver
            val bitmap: Bitmap = captureView(view!!)
            // The millisecond timestamp in the title gives each saved image a different name.
            val path = MediaStore.Images.Media.insertImage(
                resolver, bitmap,
                "IMG_" + System.currentTimeMillis(), null
            )

            val uri = Uri.parse(path)

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "App: https://play.google.com/store/apps/details?id=" + requireActivity().packageName + "\n" +
                        "Website: http://quizportal.example"
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(shareIntent)


        } catch (ex: Exception) {
            ex.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    /**
     * Same capture and media-store steps as shareImage, but the image goes to an email intent with
     * a fixed recipient.
     */
    fun sendEmail() {
        try {

            val mViewPager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            val view = findCurrentPageView(mViewPager)
            val resolver = requireActivity().contentResolver
            val bitmap: Bitmap = captureView(view!!)
            val path = MediaStore.Images.Media.insertImage(
                resolver, bitmap,
                "IMG_" + System.currentTimeMillis(), null
            )

            val uri = Uri.parse(path)


            // A send with a mailto selector restricts handlers to email apps and keeps the image.
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@quizportal.example"))
                selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "support@quizportal.example"))
                // Subject and body are left empty, so the image attachment is the whole message.
                putExtra(Intent.EXTRA_SUBJECT, "")
                putExtra(Intent.EXTRA_TEXT, "")
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            startActivity(emailIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }


    /**
     * Sends "1" to add the current abstract when favState is 0 and "0" to remove it when favState
     * is 1. The progress shown here is hidden in both callbacks.
     */
    fun toggleFavorite() {
        showProgress()
        val fav = if (favState == 0) {
            "1"
        } else {
            "0"
        }
        // The !! throws NullPointerException if the service is null, before any request is sent.
        val apiService = ApiClient.getApiService()!!
        // The abstract sent is kept, so a swipe before the answer does not move the change.
        val aqId = aq_list[currentPosition].aq_id

        apiService.addAbstractFavorite(
            aqId,
            prefs.getString("user_id")!!,
            fav,
            "1"
        ).enqueue(object : Callback<AddAbstractModel> {
            override fun onFailure(call: Call<AddAbstractModel>, t: Throwable) {
                hideProgress()
                // If the fragment is no longer attached to an activity, the toast is skipped.
                Utils.showToast(activity ?: return, "Something went wrong")
            }

            override fun onResponse(
                call: Call<AddAbstractModel>,
                response: Response<AddAbstractModel>
            ) {
                hideProgress()
                // A response without a body, such as an HTTP error, ends here after hiding
                // progress and shows no toast.
                val result = response.body() ?: return
                if (result.fav.success == "true") {
                    // The sent abstract is changed; the icon follows only while that abstract
                    // still shows.
                    if (fav == "0") {
                        // Only the first entry with aqId is removed; the break right after
                        // removeAt keeps the loop from running on the shifted indices.
                        for (index in favSummaries.indices) {
                            if (aqId == favSummaries[index].aq_id) {
                                favSummaries.removeAt(index)
                                if (aqId == aq_list[currentPosition].aq_id) {
                                    ivFav.setImageResource(R.drawable.ic_fav_off)
                                    favState = 0
                                }
                                break
                            }
                        }
                    } else {
                        favSummaries.add(
                            AbstractFavMCQModel.AbstractFavMCQ.Summary(
                                aqId
                            )
                        )
                        if (aqId == aq_list[currentPosition].aq_id) {
                            ivFav.setImageResource(R.drawable.ic_fav_on)
                            favState = 1
                        }
                    }
                }

                // The server's error field is shown as the message whether or not the change
                // succeeded.
                Utils.showToast(activity ?: return, result.fav.error)
            }
        })
    }

    /**
     * Creates an ARGB_8888 bitmap the size of the view (4 bytes per pixel, so a 1080×2000 view
     * takes 8,640,000 bytes), fills it with the view's background or plain white, then draws the
     * view over it. A view with zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    fun captureView(view: View): Bitmap {
        val returnedBitmap: Bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas)
        else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Walks the pager's children and returns the first child of the ScrollView in the page whose
     * stored position equals currentItem. Each child is cast to ConstraintLayout, and a
     * ClassCastException is not caught here, so it reaches the caller's catch.
     */
    fun findCurrentPageView(viewPager: ViewPager): View? {
        try {
            val position = viewPager.currentItem
            for (i in 0 until viewPager.childCount) {
                val child: View = viewPager.getChildAt(i)
                val layoutParams: ViewPager.LayoutParams =
                    child.layoutParams as ViewPager.LayoutParams
                // The page position of a child is not public, so it is read via reflection
                val f = layoutParams.javaClass.getDeclaredField("position")
                f.isAccessible = true
                val objPosition = f[layoutParams] as Int
                val v = viewPager.getChildAt(i) as ConstraintLayout
                val scrollView = v.findViewById<ScrollView>(R.id.scrollView)
                val child1 = scrollView.getChildAt(0)
                // Decor views share the pager's children but are not pages, so they are skipped.
                if (!layoutParams.isDecor && position == objPosition) {
                    return child1
                }
            }
        } catch (e: NoSuchFieldException) {
            Log.e("TAG", e.toString())
        } catch (e: IllegalArgumentException) {
            Log.e("TAG", e.toString())
        } catch (e: IllegalAccessException) {
            Log.e("TAG", e.toString())
        }
        // Null when no child matches or when reflection fails; callers apply !! to this result.
        return null
    }

    /**
     * Loads the user's favorite list once the view is created. On success it replaces favSummaries
     * and turns the icon on if the current page is in the list. It never turns the icon off.
     */
    private fun getFavList() {
        val apiService = ApiClient.getApiService()!!
        apiService.getAbstractFavList(prefs.getString("user_id"), "1")
            .enqueue(object : Callback<AbstractFavMCQModel> {
                override fun onFailure(call: Call<AbstractFavMCQModel>, t: Throwable) {
                    hideProgress()
                }

                override fun onResponse(
                    call: Call<AbstractFavMCQModel>,
                    response: Response<AbstractFavMCQModel>
                ) {
                    val result = response.body() ?: return
                    if (result.model.success == "true") {
                        // Clearing before addAll keeps a repeated load from duplicating entries.
                        this@AbstractDetailFragment.favSummaries.clear()
                        this@AbstractDetailFragment.favSummaries.addAll(result.model.summary)
                        for (s in favSummaries) {
                            if (this@AbstractDetailFragment.aq_list[
                                    currentPosition
                                ].aq_id == s.aq_id
                            ) {
                                ivFav.setImageResource(R.drawable.ic_fav_on)
                                favState = 1
                                break
                            }
                        }
                    }
                }
            })
    }
    //endregion
}

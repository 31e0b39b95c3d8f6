/*
 * Shows a swipeable pager of multiple-choice questions taken from the fragment arguments, with
 * buttons to step pages, record an answer, open the solution and add a note. The pager's scroll
 * callback is the one place that reloads per-question state: the label, favorite icon, note label
 * and solution tint, plus the fields favState, noteDesc, noteFilePath and abstractId. Favorites
 * come from the server into favSumary through loadFavorites and are toggled by
 * addOrRemoveFavorite. The visible page can be drawn to a bitmap and sent through the share or
 * email chooser. onViewCreated must run before any public method, because it sets the lateinit
 * fields they use.
 */
package app.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.milerix.iti.R
import com.milerix.iti.activity.SolutionActivity
import com.milerix.iti.model.AddFavModel
import com.milerix.iti.model.FavMCQModel
import com.milerix.iti.model.MCQs
import app.adapter.McqPagerAdapter
import app.api.ApiClient
import base.BaseFragment
import ads.AdManager
import database.DbHelper
import app.dialog.AddNoteDialog
import utils.Utils
import kotlinx.android.synthetic.main.fragment_mcq.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The questions and the position travel in the arguments, so the system can recreate it. */
class McqFragment2() : BaseFragment() {
    constructor(mcqModel: MCQs, currPos: Int) : this() {
        arguments = Bundle().apply { putSerializable("mcq_model", mcqModel); putInt("position", currPos) }
    }

    /**
     * Read from the arguments on each access rather than held in a field, so it is available after
     * a recreation.
     */
    val mcqModel: MCQs get() = requireArguments().getSerializable("mcq_model") as MCQs
    /**
     * The setter writes back into the arguments bundle, so the last page reached is the one the
     * pager reopens on in onViewCreated.
     */
    var currPos: Int
        get() = requireArguments().getInt("position")
        set(value) = requireArguments().putInt("position", value)
    /**
     * 1 while the current question's id is in favSumary, 0 otherwise; addOrRemoveFavorite sends
     * the opposite value.
     */
    var favState = 0
    /**
     * Ids of the user's favorite questions as last known from the server; matching by mcq_id
     * decides the favorite icon.
     */
    val favSumary: ArrayList<FavMCQModel.FavMCQ.Summary> = ArrayList()
    /**
     * Note text and file path of the current question, cleared and refilled on each scroll
     * callback and handed to AddNoteDialog.
     */
    var noteDesc = ""
    var noteFilePath = ""
    var abstractId = ""
    lateinit var dbHelper: DbHelper
    /**
     * tvLbl and ivFav are found in the host activity's layout, not the fragment's, so this
     * fragment writes into views the activity owns.
     */
    lateinit var tvLbl: TextView
    lateinit var ivFav: ImageView
    /**
     * Null until the first Add Note tap; setDialogText and dismissNoteDialog do nothing while it
     * is null.
     */
    var noteDialog: AddNoteDialog? = null
    lateinit var mcqPagerAdapter: McqPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mcq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DbHelper(requireActivity())
        tvLbl = requireActivity().findViewById(R.id.tvLbl)
        ivFav = requireActivity().findViewById(R.id.ivFav)

        mcqPagerAdapter = McqPagerAdapter(requireActivity(), mcqModel.mcq_list)
        mcqPager.adapter = mcqPagerAdapter
        mcqPager.currentItem = currPos
        // Starts a network call; the favorite icon for the opening page is set only when its
        // response arrives.
        loadFavorites()
        btnPrev.setOnClickListener {
            // ViewPager clamps the index, so Prev on the first page and Next on the last page
            // leave the page unchanged.
            mcqPager.currentItem = mcqPager.currentItem - 1
        }

        btnAns.setOnClickListener {
            if (mcqModel.mcq_list[currPos].answer.isEmpty()) {
                showNoAnswerDialog()
            } else {
                // A question is recorded as answered once. The count check keeps repeated taps from
                // adding duplicate rows.
                if (dbHelper.getAnswerCount(mcqModel.mcq_list[currPos].mcq_id) == 0) {
                    dbHelper.saveAnswer(mcqModel.mcq_list[currPos].mcq_id)
                }

                // This runs on every tap with an answer, even when the row already existed.
                mcqPagerAdapter.markAnswered(currPos)
            }
        }
        btnSolution.setOnClickListener {
            if (mcqModel.mcq_list[currPos].solution.length > 0) {
                val intent = Intent(requireActivity(), SolutionActivity::class.java)
                intent.putExtra("model", mcqModel.mcq_list[currPos])
                // abstractId stays empty until the first scroll callback has run.
                intent.putExtra("aq_id", abstractId)
                startActivity(intent)
            }
        }
        btnAddNote.setOnClickListener {
            // A new dialog is built on each tap and replaces the earlier reference, so later calls
            // reach only the newest one.
            noteDialog =
                AddNoteDialog(requireActivity(), mcqModel.mcq_list[currPos].mcq_id, noteDesc, noteFilePath, mcqModel.mcq_list[currPos])
            noteDialog!!.show()
        }
        btnNext.setOnClickListener {
            mcqPager.currentItem = mcqPager.currentItem + 1
        }
        mcqPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This callback fires many times per swipe, with position being the leftmost
                // visible page. Going from page 3 to page 4 it reports 3 until the swipe settles
                // on 4. Going from 3 back to 2 it reports 2 as soon as page 2 edges in, so all
                // state below follows that index.
                currPos = position
                abstractId = mcqModel.mcq_list[currPos].abstract_id
                if (mcqModel.mcq_list[currPos].solution.isEmpty()) {
                    ivSolution.setColorFilter(null)
                } else {
                    ivSolution.setColorFilter(resources.getColor(R.color.green))
                }
                tvLbl.text = mcqModel.mcq_list[currPos].mcq_id

                // Defaults are restored first, so a page with no favorite or note does not keep
                // the icons of the page before it.
                favState = 0
                ivFav.setImageResource(R.drawable.ic_fav_off)
                tvAddNote.text = resources.getString(R.string.add_note)
                tvAddNote.setTextColor(resources.getColor(R.color.semi_black))
                ivAddNote.setImageResource(R.drawable.ic_mcq_add_note)
                for (fav in favSumary) {
                    if (mcqModel.mcq_list[currPos].mcq_id == fav.mcq_id) {
                        ivFav.setImageResource(R.drawable.ic_fav_on)
                        favState = 1
                        break
                    }
                }

                noteDesc = ""
                noteFilePath = ""
                if (dbHelper.getNoteCount(mcqModel.mcq_list[currPos].mcq_id) > 0) {
                    val model = dbHelper.getNote(mcqModel.mcq_list[currPos].mcq_id)
                    // A stored note is expected to have both fields set.
                    noteDesc = model.note_desc!!
                    noteFilePath = model.file_path!!
                    ivAddNote.setImageResource(R.drawable.ic_mcq_add_note_green)
                    tvAddNote.setTextColor(resources.getColor(R.color.green))
                    tvAddNote.text = resources.getString(R.string.edit_note)
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // An interstitial is loaded up front so that refreshPages can show it later.
        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
        getAdManager().setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {

            }

            override fun onAdFailedToLoad() {
            }

            // The ad is reloaded after each close so that a later showInterstitial has one
            // ready.
            override fun onAdClosed() {
                getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
            }
        })

    }

    /**
     * Passing true also shows the preloaded interstitial before the adapter is told to redraw its
     * pages.
     */
    fun refreshPages(toRefreshList: Boolean = false) {
        if (toRefreshList) {
            getAdManager().showInterstitial()
        }
        mcqPagerAdapter.notifyDataSetChanged()
    }

    fun showNoAnswerDialog() {
        val builder =
            AlertDialog.Builder(requireActivity())
        builder.setTitle(resources.getString(R.string.no_answer_available))
        builder.setMessage(resources.getString(R.string.no_answer_desc))

        builder.setPositiveButton(
            android.R.string.ok
        ) { dialogInterface, i -> dialogInterface.dismiss() }

        // show() creates the dialog's views, so the font lookups below only work after this call.
        val dialog = builder.show()

        // The title TextView has no public id, so its framework id is looked up by name.
        val titleId = resources.getIdentifier("alertTitle", "id", "android")
        val dialogTitle = dialog.findViewById<TextView>(titleId)
        dialogTitle.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_medium)
        val messageText = dialog.findViewById<TextView>(android.R.id.message)
        messageText.typeface = ResourcesCompat.getFont(
            requireActivity(),
            R.font.app_regular
        )
        val btnPositive = dialog.findViewById<TextView>(android.R.id.button1)
        btnPositive.typeface = ResourcesCompat.getFont(
            requireActivity(),
            R.font.app_medium
        )
        btnPositive.setTextColor(resources.getColor(R.color.purple))
    }

    fun addOrRemoveFavorite() {
        showProgress()
        // Sends "1" to add when the question is not a favorite and "0" to remove it.
        val favVal = if (favState == 0) "1" else "0"
        val apiService = ApiClient.getApiService()!!
        // The question sent is kept, so a swipe before the answer does not move the change.
        val mcqId = mcqModel.mcq_list[currPos].mcq_id
        val call = apiService.addFavorite(
            mcqId,
            prefs.getString("user_id"),
            favVal,
            "1"
        )
        call.enqueue(object : Callback<AddFavModel> {
            override fun onFailure(
                call: Call<AddFavModel>,
                t: Throwable
            ) {
                hideProgress()
                Utils.showToast(
                    activity ?: return,
                    "Something went wrong"
                )
            }

            override fun onResponse(
                call: Call<AddFavModel>,
                response: Response<AddFavModel>
            ) {
                hideProgress()
                // A response without a body returns here after hiding progress, with no toast.
                val model = response.body() ?: return
                if (model.fav.success == "true") {
                    if (favVal == "1") {
                        favSumary.add(
                            FavMCQModel.FavMCQ.Summary(
                                mcqId
                            )
                        )
                        // The icon follows only while that question still shows.
                        if (mcqId == mcqModel.mcq_list[currPos].mcq_id) {
                            favState = 1
                            ivFav.setImageResource(R.drawable.ic_fav_on)
                        }
                    } else {
                        // Only the first matching entry is removed; the break also stops the loop
                        // from using indexes that shifted after removeAt.
                        for (i in 0 until favSumary.size) {
                            if (mcqId == favSumary[i].mcq_id) {
                                favSumary.removeAt(i)
                                if (mcqId == mcqModel.mcq_list[currPos].mcq_id) {
                                    favState = 0
                                    ivFav.setImageResource(R.drawable.ic_fav_off)
                                }
                                break
                            }
                        }
                    }
                }
                // After any parsed body, whether or not it reports success, the toast shows the
                // response's error text; it is skipped once the fragment is detached.
                Utils.showToast(
                    activity ?: return,
                    model.fav.error
                )
            }
        })
    }

    fun shareImage() {
        try {
            val viewPager: ViewPager = mcqPager
            val mCurrentPageView = findCurrentPageView(viewPager)

            val contentResolver = requireActivity().contentResolver
            // The bitmap is written into the shared image store and the returned content URI
            // string becomes the attachment. Each share adds a new image titled IMG_ followed by
            // the current time in milliseconds.
            val bitmapPath =
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    captureViewBitmap(mCurrentPageView!!), "IMG_" + System.currentTimeMillis(), null
                )
            val bmpUri = Uri.parse(bitmapPath)

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "App: https://play.google.com/store/apps/details?id=${requireActivity().packageName}\nWebsite: http://quizapp.example"
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            startActivity(shareIntent)
        } catch (e: Exception) {
            // A null page view from findCurrentPageView also ends here, through the non-null
            // assertion above, and is shown as the same toast.
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    /**
     * desc must not be null when a dialog exists, because of the assertion.
     */
    fun setDialogText(desc: String?) {
        if (noteDialog != null)
            noteDialog!!.showAttachedFile(desc!!)
    }

    fun dismissNoteDialog() {
        // Despite its name, this opens the note dialog's file picker.
        if (noteDialog != null)
            noteDialog!!.openFilePicker()
    }

    fun loadFavorites() {
        val apiService = ApiClient.getApiService()!!
        val call = apiService.getFavList(
            prefs.getString(
                "user_id"
            ), "1"
        )
        call.enqueue(object : Callback<FavMCQModel> {
            override fun onFailure(
                call: Call<FavMCQModel>,
                t: Throwable
            ) {
                // On failure the favorite list is left unchanged.
                hideProgress()
            }

            override fun onResponse(
                call: Call<FavMCQModel>,
                response: Response<FavMCQModel>
            ) {
                val model = response.body() ?: return
                if (model.model.success == "true") {
                    // A successful response replaces the whole list rather than merging with it.
                    favSumary.clear()
                    favSumary.addAll(model.model.summary)
                    // This can only switch the icon on; a page whose question is absent keeps
                    // whatever the scroll callback set.
                    if (favSumary.any {
                            mcqModel.mcq_list[currPos].mcq_id == it.mcq_id
                        }) {
                        ivFav.setImageResource(R.drawable.ic_fav_on)
                        favState = 1
                    }
                }
            }
        })
    }

    fun captureViewBitmap(view: View): Bitmap {
        // The bitmap takes the view's current size, so a view that has not been laid out has zero
        // width or height and cannot be captured. A 1080 by 2000 view gives 1080 × 2000 × 4 =
        // 8,640,000 bytes in ARGB_8888.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(returnedBitmap)
        // The background is drawn first so that transparent parts of the view come out filled in
        // the image, with white when there is no background.
        val bg: Drawable? = view.background
        if (bg != null) {
            bg.draw(c)
        } else {
            c.drawColor(Color.WHITE)
        }
        view.draw(c)
        return returnedBitmap
    }


    fun findCurrentPageView(viewPager: ViewPager): View? {
        try {
            // ViewPager keeps off-screen pages as children too, and child order does not follow
            // page order, so each child's stored page position is compared with currentItem.
            val curPos = viewPager.currentItem
            val mViewPagerChildCount = viewPager.childCount
            for (i in 0 until mViewPagerChildCount) {
                val layoutParams = viewPager.getChildAt(i).layoutParams as ViewPager.LayoutParams
                // the page position is only kept in a private field of ViewPager.LayoutParams
                val f = layoutParams.javaClass.getDeclaredField("position")
                f.isAccessible = true
                val position = (f.get(layoutParams) as Int)
                val child = viewPager.getChildAt(i) as ConstraintLayout
                // The first child of the scroll view holds all of the scrolling content, so the
                // capture includes parts scrolled off screen.
                val pageView = child.findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0)

                // Decor views such as a tab strip are children too but are not pages, so they are
                // skipped.
                if (!layoutParams.isDecor && curPos == position) {
                    return pageView
                }
            }
            return null
        } catch (e: NoSuchFieldException) {
            Log.e("TAG", e.toString())
        } catch (e: IllegalArgumentException) {
            Log.e("TAG", e.toString())
        } catch (e: IllegalAccessException) {
            Log.e("TAG", e.toString())
        }
        // The reflection failures caught above are logged, and the caller receives null as if no
        // page matched.
        return null
    }

    /**
     * This follows the same capture path as shareImage. A send with a mailto selector limits the
     * chooser to email apps.
     */
    fun emailImage() {
        try {
            val viewPager: ViewPager = mcqPager
            val mCurrentPageView = findCurrentPageView(viewPager)

            val contentResolver = requireActivity().contentResolver
            val bitmapPath =
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    captureViewBitmap(mCurrentPageView!!), "IMG_" + System.currentTimeMillis(), null
                )
            val bmpUri = Uri.parse(bitmapPath)

            val emailIntent = Intent(android.content.Intent.ACTION_SEND)
            emailIntent.type = "image/*"
            // One recipient is prefilled, and the subject and body are set empty.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@quizapp.example"))
            emailIntent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@quizapp.example"))
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "")
            emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            startActivity(emailIntent)
        } catch (e: Exception) {
            // Any failure, including a missing page view, is reported with the same toast as in
            // shareImage.
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }

    }

}

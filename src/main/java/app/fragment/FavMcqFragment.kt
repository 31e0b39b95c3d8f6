package app.fragment

import android.app.AlertDialog
import android.content.ContentResolver
import android.content.DialogInterface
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import ads.AdManager
import app.api.ApiClient
import app.adapter.McqPagerAdapter
import base.BaseFragment
import database.DbHelper
import app.dialog.AddNoteDialog
import utils.Utils
import ids.ViewIds
import com.milerix.iti.R
import com.milerix.iti.activity.SolutionActivity
import com.milerix.iti.model.AddFavModel
import com.milerix.iti.model.FavMCQModel
import com.milerix.iti.model.MyNoteModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

/** The favourites and the position travel in the arguments, so the system can recreate it. */
class FavMcqFragment() : BaseFragment() {
    /**
     * Callers on the code side use this constructor; the system uses the no-argument one and gets
     * the same data back from the arguments. The model must therefore be Serializable.
     */
    constructor(favModel: FavMCQModel, mcqIndex: Int) : this() {
        arguments = Bundle().apply { putSerializable("fav_model", favModel); putInt("position", mcqIndex) }
    }

    /**
     * Reads from the arguments on every access. requireArguments throws if the fragment was built
     * without arguments, and the cast fails if the "fav_model" key is missing.
     */
    val favModel: FavMCQModel get() = requireArguments().getSerializable("fav_model") as FavMCQModel
    /**
     * The setter writes back into the same arguments Bundle, so a recreated fragment reopens on
     * the last page the pager reported. A missing key reads as 0.
     */
    var mcqIndex: Int
        get() = requireArguments().getInt("position")
        set(value) = requireArguments().putInt("position", value)

    lateinit var dbHelper: DbHelper
    lateinit var tvLbl: TextView

    lateinit var ivFav: ImageView
    lateinit var favMCQPagerAdapter: McqPagerAdapter

    /**
     * Note text and attachment path of the MCQ on screen. They are reloaded from the database on
     * each page scroll and handed to AddNoteDialog, so the dialog starts with the existing note.
     */
    var noteDesc: String = ""
    var filePath: String = ""
    var abstractId: String = ""
    /**
     * 1 while the MCQ on screen is a favourite and 0 otherwise, kept in step with the ivFav icon.
     * toggleFavorite reads it to decide whether to add or remove.
     */
    var favoriteState: Int = 0
    /**
     * Keeps the most recent note dialog so updateNoteDialog and dismissNoteDialog can reach it; it
     * is null until Add Note is first tapped.
     */
    private var noteDialog: AddNoteDialog? = null

    /**
     * The favourite MCQ ids returned by the server. Pages are matched against it by mcq_id, and
     * toggleFavorite adds to and removes from it locally after each change succeeds.
     */
    val favSummaries: ArrayList<FavMCQModel.FavMCQ.Summary> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mcq, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        dbHelper = DbHelper(requireActivity())
        // These two views are looked up in the host activity, not in the fragment layout, so the
        // activity's layout must contain tvLbl and ivFav.
        tvLbl = requireActivity().findViewById(R.id.tvLbl)
        ivFav = requireActivity().findViewById(R.id.ivFav)

        favMCQPagerAdapter = McqPagerAdapter(requireActivity(), favModel.model.mcq_list)
        val viewPager: ViewPager = view.findViewById(ViewIds.mcqPager)
        viewPager.adapter = favMCQPagerAdapter
        // This only picks the start page; the label, note state and favourite icon for a page are
        // filled in by the onPageScrolled listener below. loadFavorites finishes later and may
        // then switch the icon on.
        viewPager.currentItem = mcqIndex
        loadFavorites()

        view.findViewById<LinearLayout>(ViewIds.btnPrev).setOnClickListener {
            // ViewPager clamps out-of-range items. At page 0, 0 - 1 gives -1, which is clamped
            // back to 0, so the page does not move; Next behaves the same way on the last page.
            viewPager.currentItem = viewPager.currentItem - 1
        }
        view.findViewById<LinearLayout>(ViewIds.btnAns).setOnClickListener {
            // An MCQ with an empty answer only shows the explanatory dialog. Otherwise the answer
            // is stored once per mcq_id (the count check stops duplicate rows) and the adapter is
            // told to reveal it.
            if (favModel.model.mcq_list[mcqIndex].answer.isEmpty()) {
                showNoAnswerDialog()
            }
            else {
                if (dbHelper.getAnswerCount(favModel.model.mcq_list[mcqIndex].mcq_id) == 0) {
                    dbHelper.saveAnswer(favModel.model.mcq_list[mcqIndex].mcq_id)
                }
                favMCQPagerAdapter.markAnswered(mcqIndex)
            }
        }
        view.findViewById<LinearLayout>(ViewIds.btnSolution).setOnClickListener {
            // With no solution text the tap does nothing; the green tint set in onPageScrolled is
            // what signals that a solution exists. abstractId is the value recorded on the last
            // page scroll.
            if (favModel.model.mcq_list[mcqIndex].solution.isNotEmpty()) {
                val intent = Intent(requireActivity(), SolutionActivity::class.java)
                intent.putExtra("model", favModel.model.mcq_list[mcqIndex])
                intent.putExtra("aq_id", abstractId)
                startActivity(intent)
            }
        }
        view.findViewById<LinearLayout>(ViewIds.btnAddNote).setOnClickListener {
            // A new dialog is built on every tap with the current noteDesc and filePath; the
            // earlier dialog reference is dropped.
            noteDialog = AddNoteDialog(requireActivity(), favModel.model.mcq_list[mcqIndex].mcq_id, noteDesc, filePath, favModel.model.mcq_list[mcqIndex])

            noteDialog?.show()
        }
        view.findViewById<LinearLayout>(ViewIds.btnNext).setOnClickListener {
            viewPager.currentItem = viewPager.currentItem + 1
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {}
            // This runs on every frame of a swipe, not just once per page, and all page state is
            // derived here. position is the page at the left edge. Swiping from 3 to 4 keeps 3
            // until the swipe settles on 4 with offset 0, while swiping back from 4 to 3 reports 3
            // at once.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mcqIndex = position
                abstractId = favModel.model.mcq_list[mcqIndex].abstract_id
                if (favModel.model.mcq_list[mcqIndex].solution.isEmpty()) {
                    view.findViewById<AppCompatImageView>(ViewIds.ivSolution).colorFilter = null
                }
                else {
                    view.findViewById<AppCompatImageView>(ViewIds.ivSolution).setColorFilter(resources.getColor(R.color.green))
                }
                tvLbl.text = favModel.model.mcq_list[mcqIndex].mcq_id
                // The icon and note views are reset to their off and empty look first, then
                // switched on only if this MCQ matches. Without the reset, the previous page's
                // state would carry over.
                favoriteState = 0
                ivFav.setImageResource(R.drawable.ic_fav_off)
                val tvAddNote = view.findViewById<TextView>(ViewIds.tvAddNote)
                tvAddNote.text = resources.getString(R.string.add_note)
                tvAddNote.setTextColor(resources.getColor(R.color.semi_black))
                view.findViewById<AppCompatImageView>(ViewIds.ivAddNote).setImageResource(R.drawable.ic_mcq_add_note)
                for (summary in favSummaries) {
                    if (favModel.model.mcq_list[mcqIndex].mcq_id == summary.mcq_id) {
                        ivFav.setImageResource(R.drawable.ic_fav_on)
                        favoriteState = 1
                        break
                    }
                }
                // These are cleared first so that a page without a note does not inherit the last
                // page's text in the note dialog. The !! calls require the stored note to have
                // non-null fields.
                noteDesc = ""
                filePath = ""
                if (dbHelper.getNoteCount(favModel.model.mcq_list[mcqIndex].mcq_id) > 0) {
                    val model: MyNoteModel = dbHelper.getNote(favModel.model.mcq_list[mcqIndex].mcq_id)
                    noteDesc = model.note_desc!!
                    filePath = model.file_path!!
                    view.findViewById<AppCompatImageView>(ViewIds.ivAddNote).setImageResource(R.drawable.ic_mcq_add_note_green)
                    tvAddNote.setTextColor(resources.getColor(R.color.green))
                    tvAddNote.text = resources.getString(R.string.edit_note)
                }
            }

            override fun onPageSelected(i: Int) {}
        })

        // After each interstitial is closed a new one is loaded, so one is ready for the next
        // showInterstitial call.
        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
        // Closing an interstitial starts a new load at once, so showAdAndRefresh usually finds an
        // ad ready.
        getAdManager().setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad() {}
            override fun onAdClosed() {
                getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Optionally shows the preloaded interstitial, then redraws the pages so that state kept by
     * the adapter or the database is shown again.
     */
    fun showAdAndRefresh(showInterstitialAd: Boolean = false) {
        if (showInterstitialAd) {
            getAdManager().showInterstitial()
        }
        favMCQPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Renders the visible page to a bitmap, stores it in the MediaStore and shares the returned
     * content URI. A null page, a zero-sized view or a null path from insertImage all end in the
     * catch, which shows a toast.
     */
    fun shareImage() {
        try {
            val viewPager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            val relativeLayout: View? = findCurrentPageView(viewPager)
            val mContentResolver: ContentResolver = requireActivity().contentResolver
            // The current time in milliseconds goes into the title, so each shared image is stored
            // under its own name.
            val path: String = MediaStore.Images.Media.insertImage(mContentResolver, createBitmapFromView(relativeLayout!!), "IMG_${System.currentTimeMillis()}", null)
            val imageUri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "App: https://play.google.com/store/apps/details?id=${requireActivity().packageName}\nWebsite: http://website.example")
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            startActivity(shareIntent)
        }
        catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener, so the method can be passed as
     * ::dismissDialog to setPositiveButton.
     */
    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }

    fun showNoAnswerDialog() {
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setTitle(resources.getString(R.string.no_answer_available))
        alertDialog.setMessage(resources.getString(R.string.no_answer_desc))
        alertDialog.setPositiveButton(android.R.string.ok, ::dismissDialog)
        val alert = alertDialog.show()
        // The title, message and button views exist only after show() has built the dialog, so
        // fonts and colour are applied afterwards. The title is found through the framework id
        // name "alertTitle".
        val alertTitle = alert.findViewById<TextView>(resources.getIdentifier("alertTitle", "id", "android"))
        alertTitle.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_medium)
        val alertMessage = alert.findViewById<TextView>(android.R.id.message)
        alertMessage.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_regular)
        val okButton = alert.findViewById<TextView>(android.R.id.button1)
        okButton.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_medium)
        okButton.setTextColor(resources.getColor(R.color.purple))
    }

    /**
     * The size comes from the view's current layout. For example, 1080×2400 at ARGB_8888 uses 4
     * bytes per pixel, about 10.4 MB. The background is drawn first, or white if there is none, so
     * transparent areas are not left transparent in the shared image.
     */
    fun createBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable: Drawable? = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        }
        else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    fun shareByEmail() {
        try {
            val viewPager = requireView().findViewById<ViewPager>(ViewIds.mcqPager)
            val relativeLayout: View? = findCurrentPageView(viewPager)
            val mContentResolver: ContentResolver = requireActivity().contentResolver
            // This is the same capture and insert as shareImage; only the intent that carries the
            // URI differs.
            val path: String = MediaStore.Images.Media.insertImage(mContentResolver, createBitmapFromView(relativeLayout!!), "IMG_${System.currentTimeMillis()}", null)
            // A send with a mailto: selector limits the chooser to email apps; the image is
            // attached as EXTRA_STREAM.
            val i = Intent(Intent.ACTION_SEND)
            i.type = "image/*"
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@vendor.example"))
            i.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@vendor.example"))
            // Subject and body are left empty, so the email app opens with just the recipient and
            // the attachment.
            i.putExtra(Intent.EXTRA_SUBJECT, "")
            i.putExtra(Intent.EXTRA_TEXT, "")
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
            startActivity(i)
        }
        catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    fun toggleFavorite() {
        showProgress()
        // The request asks for the opposite of the current state. A favourite (state 1) sends "0"
        // to remove it, and anything else sends "1" to add it.
        val status = if (favoriteState == 0) { "1" }
        else { "0" }
        // The MCQ sent is kept, so a swipe before the answer does not move the change.
        val mcqId = favModel.model.mcq_list[mcqIndex].mcq_id
        ApiClient.getApiService()!!.addFavorite(mcqId, getPrefs().getString("user_id"), status, "1").enqueue(object : Callback<AddFavModel> {
            override fun onResponse(call: Call<AddFavModel>, response: Response<AddFavModel>) {
                hideProgress()
                // A response without a body, such as an HTTP error, stops here after the progress
                // is hidden, so no toast is shown.
                val resModel = response.body() ?: return
                if (resModel.fav.success == "true") {
                    // The sent MCQ is updated; the icon follows only while that MCQ still shows.
                    if (status == "0") {
                        // Only the first matching entry is removed. Removing while iterating over
                        // indices is fine here because the loop breaks straight after.
                        for (i in favSummaries.indices) {
                            val summary = favSummaries[i]
                            if (mcqId == summary.mcq_id) {
                                favSummaries.removeAt(i)
                                if (mcqId == favModel.model.mcq_list[mcqIndex].mcq_id) {
                                    ivFav.setImageResource(R.drawable.ic_fav_off)
                                    favoriteState = 0
                                }
                                break
                            }
                        }
                    }
                    else {
                        favSummaries.add(FavMCQModel.FavMCQ.Summary(mcqId))
                        if (mcqId == favModel.model.mcq_list[mcqIndex].mcq_id) {
                            ivFav.setImageResource(R.drawable.ic_fav_on)
                            favoriteState = 1
                        }
                    }
                }
                // The server's error field is shown whether or not the change succeeded. If the
                // fragment has been detached, activity is null and nothing is shown.
                Utils.showToast(activity ?: return, resModel.fav.error)
            }
            override fun onFailure(call: Call<AddFavModel>, throwable: Throwable) {
                hideProgress()
                Utils.showToast(activity ?: return, "Something went wrong")
            }
        })
    }

    /**
     * The children of a ViewPager include pages kept off screen and are not in page order. Each
     * child's private position field is compared with currentItem to find the page on screen, and
     * the first child of its NestedScrollView is returned.
     */
    fun findCurrentPageView(viewPager: ViewPager): View? {
        try {
            val currentItem = viewPager.currentItem
            for (i in 0 until viewPager.childCount) {
                val layoutParams = viewPager.getChildAt(i).layoutParams as ViewPager.LayoutParams
                // The page position is not exposed by ViewPager.LayoutParams, so it is read by reflection
                val positionField = layoutParams.javaClass.getDeclaredField("position")
                positionField.isAccessible = true
                val position = positionField.get(layoutParams) as Int
                // A page that is not a ConstraintLayout throws ClassCastException, which is not
                // caught here; it reaches the catch in the calling share method.
                val view = viewPager.getChildAt(i) as ConstraintLayout
                val relativeLayout = view.findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0)
                if (!layoutParams.isDecor && currentItem == position) {
                    return relativeLayout
                }
            }
        }
        catch (e: NoSuchFieldException) {
            Log.e("TAG", e.toString())
        }
        catch (e: IllegalArgumentException) {
            Log.e("TAG", e.toString())
        }
        catch (e: IllegalAccessException) {
            Log.e("TAG", e.toString())
        }
        // Null when no child matches, for example before the pager has laid out its pages; the
        // callers' !! then throws inside their own try block.
        return null
    }

    /**
     * On success the whole list is replaced with the server's summary, and the icon is switched on
     * if the current MCQ is in it. The icon is never switched off here; onPageScrolled handles
     * that.
     */
    fun loadFavorites() {
        ApiClient.getApiService()!!.getFavList(getPrefs().getString("user_id"), "1").enqueue(object : Callback<FavMCQModel> {
            override fun onResponse(call: Call<FavMCQModel>, response: Response<FavMCQModel>) {
                val resModel = response.body() ?: return
                if (resModel.model.success == "true") {
                    favSummaries.clear()
                    favSummaries.addAll(resModel.model.summary)
                    for (summary in favSummaries) {
                        if (favModel.model.mcq_list[mcqIndex].mcq_id == summary.mcq_id) {
                            ivFav.setImageResource(R.drawable.ic_fav_on)
                            favoriteState = 1
                            break
                        }
                    }
                }
            }
            override fun onFailure(call: Call<FavMCQModel>, throwable: Throwable) {
                hideProgress()
            }
        })
    }

    /**
     * Passes a chosen file path to the open note dialog. Nothing happens if no dialog was ever
     * created, and the path must be non-null.
     */
    fun updateNoteDialog(filePath: String?) {
        noteDialog?.showAttachedFile(filePath!!)
    }

    /**
     * Asks the current note dialog to open its file picker; nothing happens while noteDialog is
     * null.
     */
    fun dismissNoteDialog() {
        noteDialog?.openFilePicker()
    }
}

/*
 * Shows a swipeable pager of MCQs loaded from the local notes database and drives the buttons
 * around it: previous and next, mark answered, open solution, add or edit a note, toggle favorite,
 * and two share actions that capture the visible page as an image. currentPosition, kept in the
 * arguments bundle, is the shared index into myNoteList. The page listener rewrites it and
 * refreshes the label, favorite icon, solution tint and note state from the database and from
 * filelist. Favorites come from the server through loadFavorites and are toggled by
 * submitFavorite; both change filelist only when the reply reports success. onViewCreated must run
 * first, since the button handlers and favorite calls read the lateinit fields it sets.
 */
package app.fragment

import android.app.AlertDialog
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import app.adapter.McqPagerAdapter2
import ads.AdManager
import app.api.ApiClient
import base.BaseFragment
import com.milerix.iti.R
import com.milerix.iti.activity.SolutionActivity
import com.milerix.iti.model.AddFavModel
import com.milerix.iti.model.FavMCQModel
import com.milerix.iti.model.MyNoteModel
import database.DbHelper
import app.dialog.AddNoteDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

/** The position travels in the arguments, so the system can recreate the fragment. */
class McqFragment():BaseFragment() {
/**
 * Creates the arguments bundle, so the currentPosition accessors below can read and write it from
 * then on.
 */
constructor(currentPosition: Int) : this() {
    arguments = Bundle().apply { putInt("position", currentPosition) }
}
/**
 * requireArguments throws IllegalStateException when the fragment was built with the no-argument
 * constructor and given no bundle. The setter writes into the same bundle, so a recreated fragment
 * reopens on the last page the listener reported.
 */
var currentPosition: Int
    get() = requireArguments().getInt("position")
    set(value) = requireArguments().putInt("position", value)
/**
 * tvLbl and ivFav are looked up in the host activity's layout, not in this fragment's view.
 */
lateinit var tvLbl:TextView
lateinit var ivFav:ImageView
lateinit var mcqPagerAdapter:McqPagerAdapter2
/**
 * Holds 1 when the current page's mcq_id is in filelist and 0 otherwise; submitFavorite reads it
 * to choose between adding and removing.
 */
var favoriteBit=0

/**
 * Loaded once from the database and indexed by pager position; the adapter receives the same list.
 */
lateinit var myNoteList:MutableList<MyNoteModel>
/**
 * Server-side favorites: filled by loadFavorites, edited by submitFavorite and scanned by the page
 * listener.
 */
val filelist:ArrayList<FavMCQModel.FavMCQ.Summary> = ArrayList()
lateinit var dbHelper:DbHelper
/**
 * desc and pathFile hold the saved note of the page last handled by the page listener and are
 * passed into AddNoteDialog.
 */
var desc:String=""
var pathFile:String=""
/**
 * abstract_id of the page last handled by the page listener; it stays empty until that listener
 * first runs.
 */
var aid:String=""
/**
 * The last note dialog opened from btnAddNote; it is never cleared, so dismissNoteDialog and
 * updateNoteDialog forward to that dialog.
 */
var noteD:AddNoteDialog?=null
override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
return inflater.inflate(R.layout.fragment_mcq, container, false)
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
super.onViewCreated(view, savedInstanceState)

// The list is filled before the adapter is built, because the adapter receives this same list.
myNoteList=ArrayList<MyNoteModel>()
dbHelper=DbHelper(requireActivity())
myNoteList!!.addAll(dbHelper!!.allNotes)
tvLbl=requireActivity().findViewById<TextView>(R.id.tvLbl)
ivFav=requireActivity().findViewById<ImageView>(R.id.ivFav)

// Initialize adapter
mcqPagerAdapter = McqPagerAdapter2(requireActivity(),myNoteList)

val viewPager = requireView().findViewById<ViewPager>(R.id.mcqPager)

viewPager.adapter = mcqPagerAdapter


// Set only after the adapter is attached, because ViewPager ignores setCurrentItem while it has no
// adapter.
viewPager.currentItem = currentPosition
// The request is asynchronous, so its result can arrive after the user has already swiped to
// another page.
loadFavorites()

requireView().findViewById<LinearLayout>(R.id.btnPrev).setOnClickListener {
    // ViewPager clamps the target index to the range 0 to count − 1, so Prev on the first page and
    // Next on the last page do nothing.
    requireView().findViewById<ViewPager>(R.id.mcqPager).currentItem -= 1
}

requireView().findViewById<LinearLayout>(R.id.btnAns).setOnClickListener {
// An empty answer shows the dialog and records nothing.
if(myNoteList[currentPosition].mcqModel!!.answer.length==0){
showNoAnswerDialog()
}else {
   var count= dbHelper.getAnswerCount(myNoteList!![currentPosition].mcq_id)
    // getAnswerCount guards the insert, so repeated taps never add a second answered row for the
    // same mcq_id.
    if(count==0){
      dbHelper.saveAnswer(myNoteList!![currentPosition].mcq_id)
    }
   // Runs on every tap with an answer, even when the database already holds the answered row.
   mcqPagerAdapter!!.markAnswered(currentPosition)
}
}

// ================= SOLUTION BUTTON =================
requireView().findViewById<LinearLayout>(R.id.btnSolution)
    .setOnClickListener {

        // With an empty solution the tap does nothing; the page listener shows this by leaving the
        // solution icon untinted.
        if (myNoteList[currentPosition].mcqModel!!.solution.isNotEmpty()) {
            val intent = Intent(requireActivity(), SolutionActivity::class.java)
            intent.putExtra("model", myNoteList!![currentPosition].mcqModel)
            intent.putExtra("aq_id", aid)
            startActivity(intent)
        }

    }

// The dialog receives the note text and file path that the page listener loaded for the current
// MCQ, or empty strings when none is saved.
requireView().findViewById<LinearLayout>(R.id.btnAddNote).setOnClickListener {
   noteD= AddNoteDialog(
       requireActivity(),
       myNoteList[currentPosition].mcq_id!!,desc,pathFile,myNoteList[currentPosition].mcqModel!!
   )
    noteD!!.show()
}


requireView().findViewById<LinearLayout>(R.id.btnNext).setOnClickListener {
    requireView().findViewById<ViewPager>(R.id.mcqPager).currentItem += 1
}

viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    // onPageScrolled fires on every frame of a drag, with position set to the leftmost visible
    // page. The label, icons and database lookups below therefore rerun while scrolling and can
    // briefly show the earlier page until the scroll passes.
    currentPosition = position
     aid=myNoteList[currentPosition].mcqModel!!.abstract_id

     if(myNoteList[currentPosition].mcqModel!!.solution.length==0){
         requireView().findViewById<AppCompatImageView>(R.id.ivSolution).colorFilter=null
        }else{
         requireView().findViewById<AppCompatImageView>(R.id.ivSolution).setColorFilter(resources.getColor(R.color.green))
        }
    tvLbl.text=myNoteList[currentPosition].mcq_id
   // The favorite icon is reset to off before the scan, so a page whose mcq_id is missing from
   // filelist never keeps the previous page's state.
   favoriteBit=0
    ivFav.setImageResource(R.drawable.ic_fav_off)
    requireView().findViewById<TextView>(R.id.tvAddNote).text=resources.getString(R.string.add_note)
    requireView().findViewById<TextView>(R.id.tvAddNote).setTextColor(resources.getColor(R.color.semi_black))
    requireView().findViewById<AppCompatImageView>(R.id.ivAddNote).setImageResource(R.drawable.ic_mcq_add_note)
    for (i in filelist!!){
       if(myNoteList[currentPosition].mcq_id.equals(i.mcq_id)){
           ivFav.setImageResource(R.drawable.ic_fav_on)
           favoriteBit=1
           break
       }
   }

     // desc and pathFile are cleared first so AddNoteDialog opens empty for MCQs with no saved
     // note; they are filled only when getNoteCount reports at least one.
     desc=""
    pathFile=""
   if(dbHelper.getNoteCount(myNoteList!![currentPosition].mcq_id)>0){
    var noteModel:MyNoteModel = dbHelper.getNote(myNoteList!![currentPosition].mcq_id)
    desc = noteModel.note_desc!!
       pathFile = noteModel.file_path!!
       requireView().findViewById<AppCompatImageView>(R.id.ivAddNote).setImageResource(R.drawable.ic_mcq_add_note_green)
       requireView().findViewById<TextView>(R.id.tvAddNote).setTextColor(resources.getColor(R.color.green))
       requireView().findViewById<TextView>(R.id.tvAddNote).text=resources.getString(R.string.edit_note)
}

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
})


// The first interstitial is requested when the view is created, so refreshPager(true) can show it
// later.
getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))

getAdManager().setAdListener(object : AdManager.AdListener {
    override fun onAdLoaded() {
    }

    override fun onAdFailedToLoad() {

    }

    override fun onAdClosed() {
        // The next interstitial is loaded as soon as one closes, so refreshPager(true) has an ad
        // ready for its next showInterstitial.
        getAdManager().loadAd(getString(R.string.admob_interstitial_ad_id))
    }
})
}

/**
 * Builds an OK-only alert and then sets its fonts. The title, message and button views exist only
 * after show(), so the fonts must be set after it.
 */
fun showNoAnswerDialog() {

    val builder = AlertDialog.Builder(requireActivity())


    builder.setTitle(resources.getString(R.string.no_answer_available))


    builder.setMessage(resources.getString(R.string.no_answer_desc))


    builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
    }


    val alert = builder.show()


    // The title id is looked up by name in the android package, because the platform exposes no
    // public constant for it.
    val title = alert.findViewById<TextView>(
        resources.getIdentifier("alertTitle", "id", "android")
    )
    title.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.app_medium))


    val messageView = alert.findViewById<TextView>(android.R.id.message)
    messageView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.app_regular))


    val okButton = alert.findViewById<TextView>(android.R.id.button1)
    okButton.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.app_medium))
    okButton.setTextColor(resources.getColor(R.color.purple))
}

/**
 * Toggles the favorite state of the current MCQ on the server. favoriteBit 0 sends "1" to add it,
 * and favoriteBit 1 sends "0" to remove it. A progress indicator stays up until either callback
 * hides it.
 */
fun submitFavorite() {
showProgress()
var favoriteStatus="1"
if(favoriteBit==0) favoriteStatus="1" else favoriteStatus="0"
// The question sent is kept, so a swipe before the answer does not move the change.
val mcqId=myNoteList[currentPosition].mcq_id
ApiClient.getApiService()!!.addFavorite(
               mcqId,
    getPrefs().getString("user_id"),favoriteStatus,"1").
enqueue(object :Callback<AddFavModel>{
   override fun onResponse(
       call: Call<AddFavModel>,
       response: Response<AddFavModel>
   ) {
       hideProgress()
       // A reply with no body returns after hiding progress, with no toast and no change.
       val result = response!!.body() ?: return
       if(result.fav.success.equals("true")){
           // The local list and icon are updated only after the server reports success, so a
           // failed request leaves the displayed state unchanged.
           // The icon follows only while that question still shows.
           if (favoriteStatus=="0"){
               for(i in filelist){
                   if(mcqId.equals(i.mcq_id)){
                       // The loop ends with break right after the removal, so the iteration never
                       // continues over the changed list.
                       filelist!!.removeAt(filelist!!.indexOf(i))
                       if(mcqId.equals(myNoteList[currentPosition].mcq_id)){
                       ivFav.setImageResource(R.drawable.ic_fav_off)
                       favoriteBit=0
                       }
                       break
                   }
               }
           }else{
               filelist.add(FavMCQModel.FavMCQ.Summary(mcqId!!))
               if(mcqId.equals(myNoteList[currentPosition].mcq_id)){
               ivFav.setImageResource(R.drawable.ic_fav_on)
               favoriteBit=1
               }
           }
       }
       // The toast shows the server's error field whether or not the request succeeded; it is
       // skipped when the fragment is no longer attached to an activity.
       Utils.showToast(activity ?: return,result.fav.error)
   }

    override fun onFailure(
        call: Call<AddFavModel>,
        t: Throwable?
    ) {
        hideProgress()
    // On network failure the favorite state and icon stay as they were.
    Utils.showToast(activity ?: return,"Something went wrong")
    }

})
}
// ---------------- Capture View ----------------
fun captureView(view: View): Bitmap {
    // The bitmap is sized to the view, so a view not yet laid out, with width or height 0, makes
    // createBitmap throw; the share methods catch that.
    val bitmap = Bitmap.createBitmap(
        view.width,
        view.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    val drawable = view.background
    // The background, or plain white when there is none, is painted first, so transparent parts of
    // the view do not stay transparent in the shared image.
    if (drawable != null) drawable.draw(canvas) else canvas.drawColor(Color.WHITE)
    view.draw(canvas)
    return bitmap
}

// ---------------- Find Current Page ----------------
fun findCurrentPageView(viewPager: ViewPager): View? {

    // Returns the content view inside the NestedScrollView of the page whose position equals
    // currentItem. It returns null when no child matches or when reading the reflected field
    // fails. The share methods dereference the result with !!, so a null result ends in their
    // catch and its toast.
    try {
        val currentItem = viewPager.currentItem
        val childCount = viewPager.childCount

        for (i in 0 until childCount) {
            val child = viewPager.getChildAt(i)
            // Every non-decor page is expected to be a ConstraintLayout that contains
            // nestedScrollView.
            val layoutParams =
                child.layoutParams as ViewPager.LayoutParams

            // the page position is only reachable through the private "position" field
            val positionField =
                layoutParams.javaClass.getDeclaredField("position")
            positionField.isAccessible = true

            val position =
                positionField.get(layoutParams) as Int

            val constraintLayout = viewPager.getChildAt(i) as ConstraintLayout
            val nsv = constraintLayout.findViewById<NestedScrollView>(R.id.nestedScrollView)
            val vv = nsv.getChildAt(0)

            if (!layoutParams.isDecor && currentItem == position) {
                return vv
            }
        }

    } catch (e: NoSuchFieldException) {
        Log.e("TAG", e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e("TAG", e.toString())
    } catch (e: IllegalAccessException) {
        Log.e("TAG", e.toString())
    }

    return null
}
// ---------------- Load Favorites ----------------

fun loadFavorites() {
    // Replaces filelist with the server list and marks the current page as a favorite when its
    // mcq_id is in that list. It only turns the icon on; the off state comes from the page
    // listener's reset.
    ApiClient.getApiService()!!.getFavList(getPrefs().getString("user_id"), "1")
        .enqueue(object : Callback<FavMCQModel> {
            override fun onResponse(
                call: Call<FavMCQModel>,
                response: Response<FavMCQModel>
            ) {
                val result = response!!.body() ?: return

                if (result.model.success.equals("true")) {
                    filelist.clear()
                    filelist.addAll(result.model.summary)
                    for(i in filelist){
                        if(myNoteList[currentPosition].mcq_id.equals(i.mcq_id)){
                            ivFav.setImageResource(R.drawable.ic_fav_on)
                            favoriteBit=1
                            break
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<FavMCQModel>,
                t: Throwable?
            ) {
// A failed request leaves filelist as it was, so favorites show as off until a later successful
// load.
hideProgress()
            }
        })
}
/**
 * Forwards to openFilePicker on the last note dialog; it does nothing before btnAddNote has been
 * tapped.
 */
fun dismissNoteDialog(){
    if (noteD != null) {
        noteD!!.openFilePicker()
    }
}

/**
 * Redraws the pages from myNoteList. It can first show the interstitial that onViewCreated and
 * onAdClosed keep loaded.
 */
fun refreshPager(showAd: Boolean = false) {
    if (showAd) {
        getAdManager().showInterstitial()
    }
    mcqPagerAdapter.notifyDataSetChanged()
}

/**
 * Captures the visible MCQ page, stores it in the media store, and sends it as an attachment to
 * the fixed support recipient. Any failure along the way, from a null page view to a rejected
 * intent, ends in the toast below.
 */
fun shareMcqByEmail() {
    try {
        val viewPager =
            requireView().findViewById<ViewPager>(R.id.mcqPager)

        val currentView = findCurrentPageView(viewPager)!!

        val bitmap = captureView(currentView)
        // insertImage returns null when the insert fails; Uri.parse(null) then throws and the
        // catch below ends the share with a message.
        val path = MediaStore.Images.Media.insertImage(
            requireActivity().contentResolver,
            bitmap,
            "IMG_" + System.currentTimeMillis(),
            null
        )

        val uri = Uri.parse(path)

        // A send with a mailto selector limits the chooser to email apps; the image is passed
        // through EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@quizhub.example"))
        intent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@quizhub.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(intent)

    } catch (e: Exception) {
        e.printStackTrace()
        Utils.showToast(requireActivity(), "Something went wrong")
    }
}

/**
 * Passes a newly chosen file path to the open note dialog; a null path throws at the !!.
 */
fun updateNoteDialog(filePath:String?){
    if (noteD != null) {
        noteD!!.showAttachedFile(filePath!!)
    }
}
/**
 * Shares a capture of the visible page through any app that accepts an image, with text built from
 * the app's store page for its package name and a website line. It uses the same capture, insert
 * and catch steps as shareMcqByEmail, without the email selector.
 */
fun shareMcqImage() {

    try {
        val viewPager = requireView().findViewById<ViewPager>(R.id.mcqPager)
        val currentView = findCurrentPageView(viewPager)!!

        val bitmap = captureView(currentView)
        val path = MediaStore.Images.Media.insertImage(
            requireActivity().contentResolver,
            bitmap,
            "IMG_" + System.currentTimeMillis(),
            null
        )

        val uri = Uri.parse(path)

        val playStore =
            "App: https://play.google.com/store/apps/details?id=${requireActivity().packageName}"
        val website =
            "Website: http://quizhub.example"

        val finalText =
            playStore + "\n" + website

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_TEXT, finalText)
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(intent)

    } catch (e: Exception) {
        e.printStackTrace()
        Utils.showToast(requireActivity(), "Something went wrong")
    }
}

}

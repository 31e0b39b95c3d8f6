/*
 * Shows a topic's questions in a swipeable pager and keeps the surrounding controls in step with
 * the question on screen. onViewCreated wires up the pager, the buttons and the ad listener, then
 * starts loadFavorites. After that, the page listener refreshes the label, the favourite icon and
 * the note button from favSummaries and the local DbHelper store whenever the pager scrolls.
 * favState, noteDesc, filePath and abstractId hold what that listener found for the current
 * question, and the answer, solution, note and favourite actions read them. toggleFavorite and
 * loadFavorites call the server through ApiClient and write the results back into favSummaries and
 * the icon, while the share methods draw the visible page into a bitmap and hand it to a send
 * intent.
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.milerix.iti.R
import com.milerix.iti.activity.SolutionActivity
import com.milerix.iti.model.AddFavModel
import com.milerix.iti.model.FavMCQModel
import com.milerix.iti.model.TopicMCQModel

import app.adapter.McqPagerAdapter
import app.api.ApiClient
import app.dialog.AddNoteDialog
import ids.ViewIds
import database.DbHelper
import ads.AdManager

import base.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

/** The topic's questions and the position travel in the arguments, so the system can recreate it. */
class TopicMcqFragment() : BaseFragment() {
    /**
     * Secondary constructor for callers; it only fills the arguments bundle, so both values
     * survive recreation through the no-argument constructor.
     */
    constructor(topicModel: TopicMCQModel, currentPosition: Int) : this() {
        arguments = Bundle().apply { putSerializable("topic_model", topicModel); putInt("position", currentPosition) }
    }

    /**
     * Read from the arguments on every access, so requireArguments throws if the fragment was
     * built without arguments.
     */
    private val topicModel: TopicMCQModel
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getTopicModel function
         * declared further down.
         */
        @JvmName("topicModelArgument") get() = requireArguments().getSerializable("topic_model") as TopicMCQModel
    /**
     * Backed by the arguments bundle rather than a field, so every write lands in the bundle the
     * fragment was created with.
     */
    private var currentPosition: Int
        /**
         * Renamed on the JVM so it does not clash with the explicit getCurrentPosition and
         * setCurrentPosition functions below.
         */
        @JvmName("positionArgument") get() = requireArguments().getInt("position")
        @JvmName("positionArgument") set(value) = requireArguments().putInt("position", value)

    /**
     * 1 when the question on screen is in favSummaries, 0 otherwise; toggleFavorite reads it to
     * choose between adding and removing.
     */
    private var favState = 0
    /**
     * Kept so sendNoteToDialog and dismissNoteDialog can reach the dialog opened last; it stays
     * null until the note button is first pressed.
     */
    private var noteDialog: AddNoteDialog? = null
    private lateinit var topicMCQPagerAdapter: McqPagerAdapter
    private lateinit var dbHelper: DbHelper
    private lateinit var tvLbl: TextView
    private lateinit var ivFav: ImageView
    /**
     * The server's favourite list, replaced by loadFavorites and edited by toggleFavorite; entries
     * are matched against questions by mcq_id.
     */
    private val favSummaries = ArrayList<FavMCQModel.FavMCQ.Summary>()
    /**
     * The note text and attachment path of the current question, cleared and reloaded by the page
     * listener and passed to AddNoteDialog; empty means no saved note.
     */
    private var noteDesc = ""
    private var filePath = ""
    /**
     * Set from the current question's abstract_id as pages scroll, and sent to SolutionActivity.
     */
    private var abstractId = ""

    /**
     * Redraws the pager's pages; with isUpdateInfo true it first asks adManager to show an
     * interstitial.
     */
    fun refreshPage(isUpdateInfo: Boolean = false) {
        if (isUpdateInfo)
            adManager.showInterstitial()
        topicMCQPagerAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DbHelper(requireActivity())
        // The label and the favourite icon are looked up in the host activity, not in this
        // fragment's layout, so the activity's layout must contain both ids.
        tvLbl = requireActivity().findViewById(R.id.tvLbl)
        ivFav = requireActivity().findViewById(R.id.ivFav)
        topicMCQPagerAdapter = McqPagerAdapter(requireActivity(), topicModel.topic.mcq_list)
        val viewPager: ViewPager = view.findViewById(ViewIds.mcqPager)
        viewPager.adapter = topicMCQPagerAdapter
        // Opens at the stored position; ViewPager clamps an out-of-range index into the list.
        viewPager.currentItem = currentPosition
        // The fetch is asynchronous, and its callback marks the icon for whichever position is
        // current when the reply arrives.
        loadFavorites()
        // Each handler works on currentPosition, not on the clicked view it receives.
        view.findViewById<LinearLayout>(ViewIds.btnPrev).setOnClickListener { this@TopicMcqFragment.onPrevClick(it) }
        view.findViewById<LinearLayout>(ViewIds.btnAns).setOnClickListener { onAnswerClick(it) }
        view.findViewById<LinearLayout>(ViewIds.btnSolution).setOnClickListener { this@TopicMcqFragment.onSolutionClick(it) }
        view.findViewById<LinearLayout>(ViewIds.btnAddNote).setOnClickListener { this@TopicMcqFragment.onAddNoteClick(it) }
        view.findViewById<LinearLayout>(ViewIds.btnNext).setOnClickListener { this@TopicMcqFragment.onNextClick(it) }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Runs repeatedly during a swipe with the leftmost visible page, and refreshes all
            // per-question state each time. For example, midway from page 3 to page 4 the position
            // is 3, so the controls still show question 3 until the swipe passes.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPosition = position
                abstractId = topicModel.topic.mcq_list[currentPosition].abstract_id
                val ivSolution = view.findViewById<AppCompatImageView>(ViewIds.ivSolution)
                // An empty solution leaves the icon untinted; any other value tints it green.
                if (topicModel.topic.mcq_list[currentPosition].solution.isEmpty()) {
                    ivSolution.colorFilter = null
                } else {
                    ivSolution.setColorFilter(resources.getColor(R.color.green))
                }
                tvLbl.text = topicModel.topic.mcq_list[currentPosition].mcq_id
                // Reset to the not-favourite look first; the loop below switches it on only when
                // this mcq_id is found in favSummaries.
                favState = 0
                ivFav.setImageResource(R.drawable.ic_fav_off)
                val tvAddNote = view.findViewById<TextView>(ViewIds.tvAddNote)
                // The note button is likewise reset to its add state before the database check.
                tvAddNote.text = resources.getString(R.string.add_note)
                tvAddNote.setTextColor(resources.getColor(R.color.semi_black))
                val ivAddNote = view.findViewById<AppCompatImageView>(ViewIds.ivAddNote)
                ivAddNote.setImageResource(R.drawable.ic_mcq_add_note)
                for (fav in favSummaries) {
                    if (topicModel.topic.mcq_list[currentPosition].mcq_id == fav.mcq_id) {
                        ivFav.setImageResource(R.drawable.ic_fav_on)
                        favState = 1
                        break
                    }
                }
                // Cleared so that a question with no saved note does not inherit the previous
                // question's note.
                noteDesc = ""
                filePath = ""
                // A count above zero means a local note exists, so its text and path are loaded
                // and the button turns to its green edit state. Both stored fields must be
                // non-null, because the !! calls throw otherwise.
                if (dbHelper.getNoteCount(topicModel.topic.mcq_list[currentPosition].mcq_id) > 0) {
                    val model = dbHelper.getNote(topicModel.topic.mcq_list[currentPosition].mcq_id)
                    noteDesc = model.note_desc!!
                    filePath = model.file_path!!
                    val ivNote = view.findViewById<AppCompatImageView>(ViewIds.ivAddNote)
                    ivNote.setImageResource(R.drawable.ic_mcq_add_note_green)
                    val tvNote = view.findViewById<TextView>(ViewIds.tvAddNote)
                    tvNote.setTextColor(resources.getColor(R.color.green))
                    tvNote.text = resources.getString(R.string.edit_note)
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // Starts loading the interstitial that refreshPage(true) asks adManager to show.
        adManager.loadAd(getString(R.string.admob_interstitial_ad_id))
        adManager.setAdListener(object : AdManager.AdListener {
            override fun onAdLoaded() {
            }

            // A failed load immediately requests another ad with the same unit id, so an
            // interstitial is kept pending for showInterstitial.
            override fun onAdFailedToLoad() {
                adManager.loadAd(getString(R.string.admob_interstitial_ad_id))
            }

            override fun onAdClosed() {
            }
        })
    }

    /**
     * Moves back one page; on page 0 the index -1 is clamped by ViewPager, so nothing changes.
     */
    private fun onPrevClick(view: View) {
        val viewPager: ViewPager = requireView().findViewById(ViewIds.mcqPager)
        viewPager.currentItem = viewPager.currentItem - 1
    }

    /**
     * With no answer text, a dialog says none exists; otherwise the answer is recorded locally and
     * the adapter marks this position as answered.
     */
    private fun onAnswerClick(view: View) {
        if (topicModel.topic.mcq_list[currentPosition].answer.isEmpty())
            showNoAnswerDialog()
        else {
            // The count check keeps a repeated press from storing a second record for the same
            // mcq_id.
            if (dbHelper.getAnswerCount(topicModel.topic.mcq_list[currentPosition].mcq_id) == 0) {
                dbHelper.saveAnswer(topicModel.topic.mcq_list[currentPosition].mcq_id)
            }
            topicMCQPagerAdapter.markAnswered(currentPosition)
        }
    }

    private fun onSolutionClick(view: View) {
        // Does nothing for a question whose solution is empty, which matches the untinted icon.
        if (topicModel.topic.mcq_list[currentPosition].solution.isNotEmpty()) {
            val i = Intent(requireActivity(), SolutionActivity::class.java)
            // Passes the whole question model, so its type must be storable as an Intent extra.
            i.putExtra("model", topicModel.topic.mcq_list[currentPosition])
            i.putExtra("aq_id", abstractId)
            startActivity(i)
        }
    }

    private fun onAddNoteClick(view: View) {
        // A new dialog is built on every press, seeded with the note and path the page listener
        // loaded; noteDialog then points to the newest one.
        noteDialog = AddNoteDialog(requireActivity(), topicModel.topic.mcq_list[currentPosition].mcq_id, noteDesc, filePath, topicModel.topic.mcq_list[currentPosition])
        noteDialog!!.show()
    }

    private fun onNextClick(view: View) {
        val viewPager: ViewPager = requireView().findViewById(ViewIds.mcqPager)
        // On the last page ViewPager clamps the index, so pressing next does nothing.
        viewPager.currentItem = viewPager.currentItem + 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mcq, container, false)
        return view
    }

    /**
     * Captures only the visible page, saves it to the shared image store and starts a send intent
     * whose text carries the app's store listing and a website. Any failure, including no page
     * being found, ends in the catch with a toast.
     */
    fun shareScreenshot() {
        try {
            val viewPager: ViewPager = requireView().findViewById(ViewIds.mcqPager)
            val v: View = findCurrentPageView(viewPager)!!
            val bitmap = captureView(v)
            // insertImage returns the new item's content URI as a string, or null when the insert
            // fails; in that case Uri.parse throws and the catch reports it.
            val path = MediaStore.Images.Media.insertImage(requireActivity().contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null)
            val screenshotUri = Uri.parse(path)
            val shareScreenshot = Intent(Intent.ACTION_SEND)
            shareScreenshot.type = "image/*"
            val info = "App: https://play.google.com/store/apps/details?id=${requireActivity().packageName}\nWebsite: http://quizsite.example"
            shareScreenshot.putExtra(Intent.EXTRA_TEXT, info)
            shareScreenshot.putExtra(Intent.EXTRA_STREAM, screenshotUri)
            startActivity(shareScreenshot)
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    /**
     * Uses the same capture and store steps as shareScreenshot, but addresses the send to a fixed
     * email recipient with an empty subject and body.
     */
    fun shareByEmail() {
        try {
            val viewPager: ViewPager = requireView().findViewById(ViewIds.mcqPager)
            val v: View = findCurrentPageView(viewPager)!!
            val bitmap = captureView(v)
            val path = MediaStore.Images.Media.insertImage(requireActivity().contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null)
            val screenshotUri = Uri.parse(path)
            val shareScreenshot = Intent(Intent.ACTION_SEND)
            // A send that carries the screenshot, with a mailto: selector that limits it to email apps.
            shareScreenshot.type = "image/*"
            shareScreenshot.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@studyapp.example"))
            shareScreenshot.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@studyapp.example"))
            val subject = ""
            val shareBody = ""
            shareScreenshot.putExtra(Intent.EXTRA_SUBJECT, subject)
            shareScreenshot.putExtra(Intent.EXTRA_TEXT, shareBody)
            shareScreenshot.putExtra(Intent.EXTRA_STREAM, screenshotUri)
            startActivity(shareScreenshot)
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(requireActivity(), "Something went wrong")
        }
    }

    /**
     * Draws the background first, or white when there is none, so transparent areas are not left
     * clear in the image, and then draws the view on top. A view not yet laid out has a width or
     * height of 0, and createBitmap throws on that.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable: Drawable? = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas)
        else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    fun showNoAnswerDialog() {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        dialog.setTitle(resources.getString(R.string.no_answer_available))
        dialog.setMessage(resources.getString(R.string.no_answer_desc))
        dialog.setPositiveButton(android.R.string.ok) { dialog, which -> dialog.dismiss() }
        val alertDialog: AlertDialog = dialog.show()
        // The dialog title has no public id constant, so its id is looked up by name in the
        // android package at runtime.
        val id: Int = resources.getIdentifier("alertTitle", "id", "android")
        val title = alertDialog.findViewById<TextView>(id)
        title.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_medium)
        val message = alertDialog.findViewById<TextView>(android.R.id.message)
        message.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_regular)
        // button1 is the dialog's positive button.
        val okButton = alertDialog.findViewById<TextView>(android.R.id.button1)
        okButton.typeface = ResourcesCompat.getFont(requireActivity(), R.font.app_medium)
        okButton.setTextColor(resources.getColor(R.color.purple))
    }

    /**
     * Sends the opposite of favState for the current question and, on success, updates
     * favSummaries and the icon. The server's error field is shown as a toast after each parsed
     * response.
     */
    fun toggleFavorite() {
        showProgress()
        // "1" adds the question to the favourites, "0" removes it
        val state = if (favState == 0) "1" else "0"
        val apiService = ApiClient.getApiService()!!
        // The question sent is kept, so a swipe before the answer does not move the change.
        val mcqId = topicModel.topic.mcq_list[currentPosition].mcq_id
        apiService.addFavorite(mcqId, prefs.getString("user_id"), state, "1")
                .enqueue(object : Callback<AddFavModel> {
                    override fun onFailure(call: Call<AddFavModel>, t: Throwable) {
                        hideProgress()
                        // activity is null once the fragment is detached, and then the toast is
                        // skipped.
                        Utils.showToast(activity ?: return, "Something went wrong")
                    }

                    override fun onResponse(call: Call<AddFavModel>, response: Response<AddFavModel>) {
                        hideProgress()
                        // A missing body, as for an error status or a failed parse, ends here with
                        // only the spinner hidden.
                        val body = response.body() ?: return
                        if (body.fav.success == "true") {
                            if (state == "0") {
                                // Finds the first summary with this mcq_id; when there is none,
                                // the server's message is shown and nothing local changes.
                                var index = -1
                                for (fav in favSummaries) {
                                    if (mcqId == fav.mcq_id) {
                                        index = favSummaries.indexOf(fav)
                                        break
                                    }
                                }
                                if (index < 0) {
                                    Utils.showToast(activity ?: return, body.fav.error)
                                    return
                                }
                                favSummaries.removeAt(index)
                                // The icon follows only while that question still shows.
                                if (mcqId == topicModel.topic.mcq_list[currentPosition].mcq_id) {
                                    ivFav.setImageResource(R.drawable.ic_fav_off)
                                    favState = 0
                                }
                            } else {
                                favSummaries.add(FavMCQModel.FavMCQ.Summary(mcqId))
                                if (mcqId == topicModel.topic.mcq_list[currentPosition].mcq_id) {
                                    ivFav.setImageResource(R.drawable.ic_fav_on)
                                    favState = 1
                                }
                            }
                        }
                        Utils.showToast(activity ?: return, body.fav.error)
                    }
                })
    }

    /**
     * Replaces favSummaries only when success is "true". The icon is switched on if the current
     * question is in the list but is never switched off here; the page listener's reset handles
     * that.
     */
    fun loadFavorites() {
        val apiService = ApiClient.getApiService()!!
        apiService.getFavList(prefs.getString("user_id"), "1")
                .enqueue(object : Callback<FavMCQModel> {
                    override fun onFailure(call: Call<FavMCQModel>, t: Throwable) {
                        hideProgress()
                    }

                    override fun onResponse(call: Call<FavMCQModel>, response: Response<FavMCQModel>) {
                        val body = response.body() ?: return
                        if (body.model.success == "true") {
                            favSummaries.clear()
                            favSummaries.addAll(body.model.summary)
                            for (fav in favSummaries) {
                                if (topicModel.topic.mcq_list[currentPosition].mcq_id == fav.mcq_id) {
                                    ivFav.setImageResource(R.drawable.ic_fav_on)
                                    favState = 1
                                    break
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Returns the child whose stored page index equals currentItem, or null when no child matches
     * or the reflection fails.
     */
    fun findCurrentPageView(viewPager: ViewPager): View? {
        try {
            val currentPage = viewPager.currentItem
            for (i in 0 until viewPager.childCount) {
                val child: View = viewPager.getChildAt(i)
                val layoutParams: ViewPager.LayoutParams = child.layoutParams as ViewPager.LayoutParams

                // the page position in ViewPager.LayoutParams is not public, so it is read via reflection
                val f = layoutParams.javaClass.getDeclaredField("position")
                f.isAccessible = true
                val position = f.get(layoutParams) as Int
                // Decor views sit among the pager's children but are not pages, so they are
                // skipped.
                if (!layoutParams.isDecor && currentPage == position) {
                    return child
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
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards a picked file path to the open note dialog; with no dialog nothing happens, but a
     * null path throws through the !!.
     */
    fun sendNoteToDialog(localpath: String?) {
        noteDialog?.showAttachedFile(localpath!!)
    }

    fun dismissNoteDialog() {
        // Despite its name, this opens the note dialog's file picker.
        noteDialog?.openFilePicker()
    }

    fun setAbstractId(abstractId: String) {
        this.abstractId = abstractId
    }

    /**
     * Writes straight into the arguments bundle through the property, not into a field.
     */
    fun setCurrentPosition(pos: Int) {
        this.currentPosition = pos
    }

    fun getCurrentPosition() = currentPosition
    fun getTopicModel() = topicModel
    fun setNoteDesc(noteDesc: String) {
        this.noteDesc = noteDesc
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }

    fun getAbstractId(): String {
        return abstractId
    }

    /**
     * Throws if called before onViewCreated has set the helper, since it is lateinit; the view and
     * adapter getters below behave the same way.
     */
    fun getDbHelper(): DbHelper = dbHelper

    fun setDbHelper(dbHelper: DbHelper) {
        this.dbHelper = dbHelper
    }

    fun getTvLbl(): TextView = tvLbl

    fun setTvLbl(tvLbl: TextView) {
        this.tvLbl = tvLbl
    }

    fun getIvFav(): ImageView = ivFav

    fun setIvFav(ivFav: ImageView) {
        this.ivFav = ivFav
    }

    fun getFavState() = favState
    fun setFavState(favState: Int) {
        this.favState = favState
    }

    fun getTopicMCQPagerAdapter(): McqPagerAdapter = topicMCQPagerAdapter

    fun setTopicMCQPagerAdapter(topicMCQPagerAdapter: McqPagerAdapter) {
        this.topicMCQPagerAdapter = topicMCQPagerAdapter
    }

    /**
     * Returns the live list itself, so a caller's changes affect the favourite matching done here.
     */
    fun getFavSummaries() = favSummaries
}

package app.adapter

import android.app.Activity
import com.milerix.iti.model.MCQ
import com.milerix.iti.model.MyNoteModel

/**
 * The question pages over a list of server questions: McqPagerAdapter2's pages, each question seen
 * as an entry without a note. The view is live, so questions appended to the list show too.
 */
class McqPagerAdapter(activity: Activity, questions: List<MCQ>) : McqPagerAdapter2(activity,
    object : AbstractList<MyNoteModel>() {
        override val size: Int get() = questions.size
        /**
         * Each get builds a new MyNoteModel, so entries are not kept and a change to one is not
         * seen on the next get.
         */
        override fun get(index: Int) = MyNoteModel(mcq_id = questions[index].mcq_id, mcqModel = questions[index])
    })

/*
 * Robolectric tests that walk from the topic list into one sub-topic's question grid and on to its
 * question screen, checking each hop through the intent it starts and the screen built from that
 * intent. openCircuits expands the first topic in place and taps its second sub-topic.
 * openFirstQuestion waits for the grid to finish loading, opens its first cell and recreates the
 * question screen, so every test runs against a recreated instance. The tests then check answering
 * and its stored count, that a star follows the question it was tapped on rather than the page
 * showing when the answer arrives, and the way back to the grid.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import database.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicTest extends AppTestSupport {

    /** Topics, then Electricity and its sub-topic Circuits: that sub-topic's grid. */
    private static TopicMCQSummaryActivity openCircuits() {
        loginSeedUser();
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        assertEquals("Electricity", rowText(topics, R.id.rvTopicList, 0, R.id.tvTitle));
        clickRow(topics, R.id.rvTopicList, 0);
        // Idling the main looper runs whatever the click left queued, so the expanded state can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView topicList = topics.findViewById(R.id.rvTopicList);
        View row = topicList.findViewHolderForAdapterPosition(0).itemView;
        // The row's arrow must have switched to the minus drawable once the topic is expanded.
        assertEquals(R.drawable.ic_minus, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivNext)).getDrawable()).getCreatedFromResId());
        RecyclerView subTopics = row.findViewById(R.id.rvSubTopic);
        assertEquals(View.VISIBLE, subTopics.getVisibility());
        // The nested list fills after the expand, so its second row (Circuits) is awaited before
        // it is tapped.
        waitFor(() -> subTopics.findViewHolderForAdapterPosition(1) != null);
        subTopics.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent summary = waitForStarted();
        // Both ids must travel: t1 for the topic and st2 for the sub-topic at position 1.
        assertEquals("t1", summary.getStringExtra("topic_id"));
        assertEquals("st2", summary.getStringExtra("subtopic_id"));
        return Robolectric.buildActivity(TopicMCQSummaryActivity.class, summary).setup().get();
    }

    private static int gridSize(android.app.Activity summary) {
        RecyclerView grid = summary.findViewById(R.id.rvMCQSummary);
        // The adapter is null until the grid is filled, and waiting for it keeps getItemCount from
        // being called on null.
        waitFor(() -> grid.getAdapter() != null);
        return grid.getAdapter().getItemCount();
    }

    private static TopicMCQActivity openFirstQuestion() {
        TopicMCQSummaryActivity summary = openCircuits();
        // Circuits must show exactly 4 cells.
        assertEquals(4, gridSize(summary));
        // Waiting for loadingMore to clear means the tap below lands on a grid that is no longer
        // changing.
        waitFor(() -> !summary.getLoadingMore());
        clickRow(summary, R.id.rvMCQSummary, 0);
        // recreate() rebuilds the activity as a configuration change would, so each test checks
        // the question screen after that rebuild.
        return Robolectric.buildActivity(TopicMCQActivity.class, waitForStarted()).setup().recreate().get();
    }

    @Test
    public void aSubTopicOpensItsQuestionsAndOneIsAnswered() {
        TopicMCQActivity question = openFirstQuestion();
        View page = questionPage(question.findViewById(R.id.mcqPager), "107");
        // Option C is wrong for 107 and takes the false background. Option A, tapped next, is
        // right and takes the true one.
        page.findViewById(R.id.layoutOptC).performClick();
        assertEquals(R.drawable.bg_mcq_opt_layout_false, backgroundOf(page.findViewById(R.id.layoutOptC)));
        page.findViewById(R.id.layoutOptA).performClick();
        assertEquals(R.drawable.bg_mcq_opt_layout_true, backgroundOf(page.findViewById(R.id.layoutOptA)));
        // Two taps on the same question still leave one stored answer for 107.
        assertEquals(1, new DbHelper(question).getAnswerCount("107"));
        // The screen was recreated, as on a rotation: its toolbar e-mails the page that shows.
        question.findViewById(R.id.ivMsg).performClick();
        Intent email = waitForStarted();
        assertEquals("mailto:contact@studyapp.example", email.getSelector().getDataString());
        // EXTRA_STREAM must be set, so the mail carries an attachment and is not a bare compose
        // intent.
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void aStarTappedBeforeASwipeStaysWithItsQuestion() {
        TopicMCQActivity question = openFirstQuestion();
        androidx.viewpager.widget.ViewPager pager = question.findViewById(R.id.mcqPager);
        questionPage(pager, "107");
        // Swiped on to 108 before the server has answered (the test holds the server).
        synchronized (server) {
            // The star is tapped on 107 and the pager moves to 108 inside the same block, so the
            // favourite request cannot be answered in between.
            question.findViewById(R.id.ivFav).performClick();
            pager.setCurrentItem(1, false);
        }
        // The toast shows that the favourite answer arrived and was handled after the swipe.
        waitForToast("Added to favorite");
        // On 108 the star stays off, because the answer did not mark the page that was showing.
        assertEquals(R.drawable.ic_fav_off, FavouriteTest.star(question));
        pager.setCurrentItem(0, false);
        // Back on 107 the star is on, because the answer was applied to the question it was tapped
        // for.
        assertEquals(R.drawable.ic_fav_on, FavouriteTest.star(question));
    }

    @Test
    public void theSummaryButtonReturnsToTheSameSubTopic() {
        TopicMCQActivity question = openFirstQuestion();
        // The summary button must start the grid for the same sub-topic and finish the question
        // screen.
        question.findViewById(R.id.ivSummary).performClick();
        Intent back = waitForStarted();
        assertEquals("st2", back.getStringExtra("subtopic_id"));
        assertTrue(question.isFinishing());
        // The grid rebuilt from the returned intent again shows Circuits' 4 cells.
        assertEquals(4, gridSize(Robolectric.buildActivity(TopicMCQSummaryActivity.class, back).setup().get()));
    }
}

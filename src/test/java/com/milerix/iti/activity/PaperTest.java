/*
 * Tests the paper flow end to end: category, sub-category and paper lists lead to a paper's
 * summary grid, then to the question screen and its tools (grading, show answer, solution,
 * statistics, share and email). They also cover loading the paper's questions in pages.
 * MCQSummaryActivity.mcqModel is static and shared across screens, so tests read the loaded
 * questions from it directly. Holding the server's monitor with synchronized holds back its
 * answers, which lets a test act while a request is still pending and then release it.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import database.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaperTest extends AppTestSupport {

    /** Categories, then Electrician, Semester 1 and Paper 2019: the paper's summary grid. */
    private static MCQSummaryActivity openPaper() {
        // Each list screen is built from the intent that the previous row tap started, so extras
        // pass along the same chain the app uses.
        loginSeedUser();
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        assertEquals("Electrician", rowText(categories, R.id.rvCategory, 0, R.id.tvTitle));
        clickRow(categories, R.id.rvCategory, 0);
        SubCategoryListActivity subs = Robolectric.buildActivity(SubCategoryListActivity.class, waitForStarted()).setup().get();
        assertEquals("Semester 1", rowText(subs, R.id.rvSubCategory, 0, R.id.tvTitle));
        clickRow(subs, R.id.rvSubCategory, 0);
        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, waitForStarted()).setup().get();
        assertEquals("Paper 2019", rowText(papers, R.id.rvPaperList, 0, R.id.tvTitle));
        clickRow(papers, R.id.rvPaperList, 0);
        return Robolectric.buildActivity(MCQSummaryActivity.class, waitForStarted()).setup().get();
    }

    /** The question screen at this position of Paper 2019, through its grid. */
    private static MCQActivity openQuestion(int position) {
        MCQSummaryActivity summary = openPaper();
        // Tapping only after paging has stopped and all 12 questions are in the shared model makes
        // the tap start the question at once.
        waitFor(() -> !summary.getPickingPosition() && MCQSummaryActivity.mcqModel.getMcq().getMcq_list().size() == 12);
        clickRow(summary, R.id.rvMCQSummary, position);
        return Robolectric.buildActivity(MCQActivity.class, waitForStarted()).setup().get();
    }

    @Test
    public void categoriesLeadToAPapersGridWithBothPages() {
        MCQSummaryActivity summary = openPaper();
        RecyclerView grid = summary.findViewById(R.id.rvMCQSummary);
        // The grid's adapter and the shared model both have to reach 12 items. Index 11, the last
        // one, is question 112.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        waitFor(() -> MCQSummaryActivity.mcqModel.getMcq().getMcq_list().size() == 12);
        assertEquals("112", MCQSummaryActivity.mcqModel.getMcq().getMcq_list().get(11).getMcq_id());
        summary.findViewById(R.id.btnExamDetail).performClick();
        TextView detail = ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvExamDetail);
        // The exam detail dialog gives the question count and the time allowed.
        assertEquals("12 questions, 15 minutes", detail.getText().toString());
        clickRow(summary, R.id.rvMCQSummary, 11);
        Intent question = waitForStarted();
        assertEquals(MCQActivity.class.getName(), question.getComponent().getClassName());
        // The started intent carries the tapped grid position, 11, and the paper id p1.
        assertEquals(11, question.getIntExtra("position", -1));
        assertEquals("p1", question.getStringExtra("paper_id"));
    }

    @Test
    public void aWrongPickStaysOpenAndARightOneIsKeptAsAnswered() {
        MCQActivity mcq = openQuestion(0);
        View page = questionPage(mcq.findViewById(R.id.mcqPager), "101");
        // Option B is wrong: it takes the false background and stores no answer. Option A is then
        // right: it takes the true background and stores one answer for 101.
        page.findViewById(R.id.layoutOptB).performClick();
        assertEquals(R.drawable.bg_mcq_opt_layout_false, backgroundOf(page.findViewById(R.id.layoutOptB)));
        assertEquals(0, new DbHelper(mcq).getAnswerCount("101"));
        page.findViewById(R.id.layoutOptA).performClick();
        assertEquals(R.drawable.bg_mcq_opt_layout_true, backgroundOf(page.findViewById(R.id.layoutOptA)));
        assertEquals(1, new DbHelper(mcq).getAnswerCount("101"));

        MCQSummaryActivity again = openPaper();
        RecyclerView grid = again.findViewById(R.id.rvMCQSummary);
        // Waiting for holder 1 ensures that both of the first two cells are bound. Row 0 then
        // shows as answered and row 1 as not.
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(R.drawable.bg_summary_item_selected, backgroundOf(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutChild)));
        assertEquals(R.drawable.bg_summary_item, backgroundOf(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutChild)));
    }

    @Test
    public void showAnswerMarksTheQuestionOrSaysThereIsNone() {
        MCQActivity mcq = openQuestion(0);
        View page = questionPage(mcq.findViewById(R.id.mcqPager), "101");
        // Show answer alone stores 101 as answered. The page is looked up again after the click so
        // that the check reads the view the pager now shows.
        mcq.findViewById(R.id.btnAns).performClick();
        assertEquals(1, new DbHelper(mcq).getAnswerCount("101"));
        page = questionPage(mcq.findViewById(R.id.mcqPager), "101");
        assertEquals(R.drawable.bg_mcq_opt_layout_true, backgroundOf(page.findViewById(R.id.layoutOptA)));

        // Question 112, the last of the paper, has no answer. The button opens a dialog with that
        // title and stores nothing.
        MCQActivity last = openQuestion(11);
        questionPage(last.findViewById(R.id.mcqPager), "112");
        last.findViewById(R.id.btnAns).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No answer available", shadowOf(dialog).getTitle().toString());
        assertEquals(0, new DbHelper(last).getAnswerCount("112"));
    }

    @Test
    public void solutionShowsTheQuestionsSolutionVideoAndAbstract() {
        MCQActivity mcq = openQuestion(0);
        questionPage(mcq.findViewById(R.id.mcqPager), "101");
        // The solution intent for question 101 carries aq_id 201, which the abstract screen also
        // receives.
        mcq.findViewById(R.id.btnSolution).performClick();
        Intent solutionIntent = waitForStarted();
        assertEquals("201", solutionIntent.getStringExtra("aq_id"));
        SolutionActivity solution = Robolectric.buildActivity(SolutionActivity.class, solutionIntent).setup().get();
        // The title joins category, sub-category and paper names with " | ".
        assertEquals("Electrician | Semester 1 | Paper 2019", ((TextView) solution.findViewById(R.id.tvSolutionTitle)).getText().toString());
        solution.findViewById(R.id.btnVideo).performClick();
        Intent video = waitForStarted();
        assertEquals("https://www.youtube.com/watch?v=iti1", video.getDataString());
        // The video intent names a specific app package, so it opens in that app and not just any
        // browser.
        assertEquals("com.google.android.youtube", video.getPackage());
        solution.findViewById(R.id.btnAbstract).performClick();
        Intent abstractIntent = waitForStarted();
        assertEquals(AbstractSolutionActivity.class.getName(), abstractIntent.getComponent().getClassName());
        assertEquals("201", abstractIntent.getStringExtra("aq_id"));
    }

    @Test
    public void statisticsByPaperAndBySubCategory() throws Exception {
        MCQActivity mcq = openQuestion(0);
        ViewPager tabs = mcq.findViewById(R.id.viewPager);
        // Tab 1 of viewPager is statistics. Its list exists only once the tab's view is created,
        // hence the idle and the wait.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> mcq.findViewById(R.id.rvStatistic) != null);
        assertEquals("Electricity", rowText(mcq, R.id.rvStatistic, 0, R.id.tvTitle));
        assertTrue(rowText(mcq, R.id.rvStatistic, 0, R.id.tvCounter).startsWith("Weightage: 83%"));
        // Left before the statistics have come (the test holds the server): their answer is dropped.
        synchronized (server) {
            // While the server is held, a second screen with the same intent is taken through
            // pause, stop and destroy, so its statistics request is still pending when it dies.
            // idleAWhile then lets that late answer arrive, and any failure in handling it shows
            // up here.
            Robolectric.buildActivity(MCQActivity.class, mcq.getIntent()).setup().pause().stop().destroy();
        }
        idleAWhile();

        loginSeedUser();
        // The sub-category and paper screens are built from hand-made models rather than through
        // taps. The paper list's statistic row then asks for category c1 and sub-category sc1.
        SubCategoryListActivity subs = Robolectric.buildActivity(SubCategoryListActivity.class,
                new Intent().putExtra("cat_model", new com.milerix.iti.model.CategoryModel.CategoryMain.Category("c1", "Electrician", "1",
                        java.util.Collections.emptyList()))).setup().get();
        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class,
                new Intent().putExtra("cat_id", "c1").putExtra("sub_cat_model",
                        new com.milerix.iti.model.CategoryModel.CategoryMain.Category.SubCategory("sc1", "Semester 1", "2",
                                java.util.Collections.emptyList()))).setup().get();
        papers.findViewById(R.id.layoutStatistic).performClick();
        StatisticActivity statistic = Robolectric.buildActivity(StatisticActivity.class, waitForStarted()).setup().get();
        assertEquals("Electricity", rowText(statistic, R.id.rvStatistic, 0, R.id.tvTitle));
        assertEquals("Workshop", rowText(statistic, R.id.rvStatistic, 1, R.id.tvTitle));
        // Statistics by sub-category list two subjects. The second one's weightage begins with
        // 23%.
        assertTrue(rowText(statistic, R.id.rvStatistic, 1, R.id.tvCounter).startsWith("Weightage: 23%"));
    }

    @Test
    public void aSingleQuestionOpensAloneWithoutTabs() {
        loginSeedUser();
        // Opening by mcq_id alone gives one page, with no tab layout and no summary icon, and the
        // activity stays open.
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("mcq_id", "113")).setup().get();
        View page = questionPage(mcq.findViewById(R.id.mcqPager), "113");
        assertTrue(((TextView) page.findViewById(R.id.tvQuestion)).getText().toString().contains("Which tool measures current?"));
        assertEquals(View.GONE, mcq.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, mcq.findViewById(R.id.ivSummary).getVisibility());
        assertEquals(1, ((ViewGroup) mcq.findViewById(R.id.mcqPager)).getChildCount());
        assertFalse(mcq.isFinishing());
        // Option F is a figure alone, and shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutOptF).getVisibility());
        // Option E is a web page: a drag that the pager takes over grades nothing, a tap does.
        View web = page.findViewById(R.id.webViewE);
        // ACTION_CANCEL after ACTION_DOWN is what a child receives when the pager takes over a
        // drag. A null background means option E was not graded.
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(null, page.findViewById(R.id.layoutOptE).getBackground());
        // A DOWN then UP at later times is a tap, which grades option E as wrong.
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(20, 20, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(20, 30, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(R.drawable.bg_mcq_opt_layout_false, backgroundOf(page.findViewById(R.id.layoutOptE)));
    }

    @Test
    public void shareAndEmailSendTheQuestionsScreenshot() {
        // Recreated, as on a rotation, with its question and statistics tabs restored.
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, openQuestion(0).getIntent()).setup().recreate().get();
        questionPage(mcq.findViewById(R.id.mcqPager), "101");
        // Share sends a send intent whose stream extra holds the screenshot.
        mcq.findViewById(R.id.ivShare).performClick();
        Intent share = waitForStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        mcq.findViewById(R.id.ivMsg).performClick();
        Intent email = waitForStarted();
        // A send, so that mail apps attach the stream, limited to them by a mailto: selector.
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The selector's mailto data and the first EXTRA_EMAIL recipient name the same support
        // address.
        assertEquals("mailto:support@quizapp.example", email.getSelector().getDataString());
        assertEquals("support@quizapp.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void aTapWhileLaterPagesLoadOpensOnceTheyHaveCome() throws Exception {
        loginSeedUser();
        MCQSummaryActivity summary;
        // While the test holds the server stand-in, its answers wait.
        synchronized (server) {
            // Opened while the server is held, the summary's requests start but cannot be answered
            // until the lock is released.
            summary = openPaperSummary();
        }
        // Polls for up to 10 seconds until the main looper has work posted, which is the first
        // answer arriving after the server is released.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        synchronized (server) {
            // The server is held again so later pages stay pending. Idling runs the first answer,
            // after which the summary reports that it is still picking a position.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(summary.getPickingPosition());
            // Calls the row listener directly for position 11, which lies beyond the loaded pages.
            // Nothing may start yet.
            new MCQSummaryPositionListener(summary, "c1", "sc1", "p1").onItemClick(11);
            assertEquals(null, shadowOf(summary).getNextStartedActivity());
        }
        // Once the server is released, the later pages arrive. The deferred tap then opens
        // position 11, all 12 questions are loaded, and the summary finishes.
        Intent question = waitForStarted();
        assertEquals(12, MCQSummaryActivity.mcqModel.getMcq().getMcq_list().size());
        assertEquals(11, question.getIntExtra("position", -1));
        assertTrue(summary.isFinishing());
    }

    @Test
    public void aLaterPageThatFailsFreesTheGrid() throws Exception {
        loginSeedUser();
        MCQSummaryActivity summary;
        java.net.ServerSocket silent;
        synchronized (server) {
            summary = openPaperSummary();
            // A socket from silentServer is opened while the server is held. Closing it after the
            // tap makes the pending later-page request fail.
            silent = silentServer();
        }
        waitFor(summary::getPickingPosition);
        clickRow(summary, R.id.rvMCQSummary, 11);
        silent.close();
        waitFor(() -> !summary.getPickingPosition());
        // The failure must clear the picking state and leave no dialog showing, so a tap on row 0
        // then opens a question normally.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        clickRow(summary, R.id.rvMCQSummary, 0);
        assertEquals(MCQActivity.class.getName(), startedClass());
    }
}

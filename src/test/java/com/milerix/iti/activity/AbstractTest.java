package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractTest extends AppTestSupport {

    /** The abstract page of a pager that shows this abstract's name. */
    static View abstractPage(ViewGroup pager, String name) {
        // Finds the page by its question-text view, which holds the abstract's name, and waits
        // until the pager has made such a page.
        return pageShowing(pager, R.id.tvQuestion, name);
    }

    private static AbstractCategoryListActivity openCategories() {
        loginSeedUser();
        AbstractCategoryListActivity categories = Robolectric.buildActivity(AbstractCategoryListActivity.class).setup().get();
        // Row 0 is the favourite entry and the first real category sits at row 1, which the
        // helpers below rely on.
        assertEquals("Favorite", rowText(categories, R.id.rvCategory, 0, R.id.tvTitle));
        assertEquals("Basic Electricity", rowText(categories, R.id.rvCategory, 1, R.id.tvTitle));
        return categories;
    }

    /** Categories, Basic Electricity, Current, Current basics, and its first abstract. */
    private static AbstractMCQActivity openFirstAbstract() {
        AbstractCategoryListActivity categories = openCategories();
        clickRow(categories, R.id.rvCategory, 1);
        // Each screen is built from the intent the previous click started, so it gets the extras
        // the app itself passes.
        AbstractSubCategoryListActivity subs = Robolectric.buildActivity(AbstractSubCategoryListActivity.class, waitForStarted()).setup().get();
        assertEquals("Current", rowText(subs, R.id.rvSubCategory, 0, R.id.tvTitle));
        clickRow(subs, R.id.rvSubCategory, 0);
        AbstractPaperListActivity papers = Robolectric.buildActivity(AbstractPaperListActivity.class, waitForStarted()).setup().get();
        assertEquals("Current basics", rowText(papers, R.id.rvPaperList, 0, R.id.tvTitle));
        clickRow(papers, R.id.rvPaperList, 0);
        AbstractMCQSummaryActivity summary = Robolectric.buildActivity(AbstractMCQSummaryActivity.class, waitForStarted()).setup().get();
        RecyclerView grid = summary.findViewById(R.id.rvMCQSummary);
        // Waits until both the adapter and the shared model holder have all 11 abstracts, so the
        // click below comes after the data it opens is in place.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 11);
        waitFor(() -> AbstractMCQSummaryActivity.ModelHolder.getAbstractModel().getAbstract().getAq_list().size() == 11);
        clickRow(summary, R.id.rvMCQSummary, 0);
        return Robolectric.buildActivity(AbstractMCQActivity.class, waitForStarted()).setup().get();
    }

    @Test
    public void aLaterPageThatFailsFreesTheGrid() throws Exception {
        loginSeedUser();
        AbstractMCQSummaryActivity summary;
        java.net.ServerSocket silent;
        synchronized (server) {
            summary = Robolectric.buildActivity(AbstractMCQSummaryActivity.class, new Intent()
                    .putExtra("ac_id", "ac1").putExtra("asc_id", "asc1").putExtra("assc_id", "as1")).setup().get();
            silent = silentServer();
        }
        // Waits until the screen reports that it is loading, so the click and the failure below
        // happen while a request is open.
        waitFor(summary::getLoading);
        clickRow(summary, R.id.rvMCQSummary, 10);
        // Closing the silent socket makes the request waiting on it fail.
        silent.close();
        waitFor(() -> !summary.getLoading());
        // A failed page must also close the progress dialog.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The grid must take clicks again after the failure: row 0 opens the reader.
        clickRow(summary, R.id.rvMCQSummary, 0);
        assertEquals(AbstractMCQActivity.class.getName(), startedClass());
    }

    @Test
    public void aSearchsNextPageThatFailsTakesItsLoadingRowOut() throws Exception {
        AbstractCategoryListActivity categories = openCategories();
        ((EditText) categories.findViewById(R.id.etSearch)).setText("electricity");
        categories.findViewById(R.id.ivSearch).performClick();
        RecyclerView results = categories.findViewById(R.id.rvSearch);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        java.net.ServerSocket silent = silentServer();
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // 11 entries are the 10 hits plus the loading row that is added when the scroll asks for
        // more.
        waitFor(() -> categories.getAbstracts().size() == 11);
        silent.close();
        // After the failure the list is back to its 10 hits and the adapter no longer shows a
        // loading footer.
        waitFor(() -> categories.getAbstracts().size() == 10 && !((app.adapter.SearchAdapter2) results.getAdapter()).isLoadingFooter());
    }

    @Test
    public void aPapersAbstractsAreReadOneByOne() {
        AbstractMCQActivity reader = openFirstAbstract();
        View page = abstractPage(reader.findViewById(R.id.mcqPager), "Abstract 1");
        // The topic line joins the category, sub-category and paper names with " | ".
        assertEquals("Basic Electricity | Current | Current basics", ((TextView) page.findViewById(R.id.tvTopicDetail)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tvTopicName)).getText().toString().contains("Reading 1 about electricity."));
        reader.findViewById(R.id.btnNext).performClick();
        // Idles so the pager's page change is applied before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) reader.findViewById(R.id.mcqPager)).getCurrentItem());
        abstractPage(reader.findViewById(R.id.mcqPager), "Abstract 2");
    }

    @Test
    public void theRelatedMcqOpensAsASingleQuestion() {
        AbstractMCQActivity reader = openFirstAbstract();
        abstractPage(reader.findViewById(R.id.mcqPager), "Abstract 1");
        reader.findViewById(R.id.btnMCQ).performClick();
        Intent related = waitForStarted();
        assertEquals(MCQActivity.class.getName(), related.getComponent().getClassName());
        // The related question is named by the mcq_id extra.
        assertEquals("101", related.getStringExtra("mcq_id"));
    }

    @Test
    public void aSearchLoadsItsSecondPageOnScrollAndOpensAHit() {
        AbstractCategoryListActivity categories = openCategories();
        ((EditText) categories.findViewById(R.id.etSearch)).setText("electricity");
        categories.findViewById(R.id.ivSearch).performClick();
        RecyclerView results = categories.findViewById(R.id.rvSearch);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        assertEquals("Abstract 1", rowText(categories, R.id.rvSearch, 0, R.id.tvTitle));
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // 12 items means both pages have arrived and the loading footer is gone; position 11 then
        // holds the twelfth abstract.
        waitFor(() -> results.getAdapter().getItemCount() == 12 && !((app.adapter.SearchAdapter2) results.getAdapter()).isLoadingFooter());
        results.scrollToPosition(11);
        assertEquals("Abstract 12", rowText(categories, R.id.rvSearch, 11, R.id.tvTitle));
        clickRow(categories, R.id.rvSearch, 11);
        Intent hit = waitForStarted();
        // The started intent carries the clicked row's position within the results.
        assertEquals(11, hit.getIntExtra("position", -1));
        SearchAbstractMCQActivity reader = Robolectric.buildActivity(SearchAbstractMCQActivity.class, hit).setup().get();
        abstractPage(reader.findViewById(R.id.mcqPager), "Abstract 12");

        // A second search shows only its own matches.
        ((EditText) categories.findViewById(R.id.etSearch)).setText("Abstract 3");
        categories.findViewById(R.id.ivSearch).performClick();
        // The new search's answer is awaited through its progress dialog.
        waitForAnswer();
        assertEquals("Abstract 3", rowText(categories, R.id.rvSearch, 0, R.id.tvTitle));
        // A count of 1 shows that the earlier 12 results were replaced, not added to.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void theFavoriteRowOpensTheFavouriteAbstracts() {
        AbstractCategoryListActivity categories = openCategories();
        clickRow(categories, R.id.rvCategory, 0);
        assertEquals(FavAbstractMCQSummaryActivity.class.getName(), startedClass());
    }

    @Test
    public void theAbstractSolutionShowsOneAbstract() {
        loginSeedUser();
        AbstractSolutionActivity solution;
        // Before the abstract has come (the test holds the server), share and e-mail do nothing.
        synchronized (server) {
            solution = Robolectric.buildActivity(AbstractSolutionActivity.class,
                    new Intent().putExtra("aq_id", "201")).setup().get();
            solution.findViewById(R.id.ivShare).performClick();
            solution.findViewById(R.id.ivMsg).performClick();
        }
        // A single abstract has no summary button.
        assertEquals(View.GONE, solution.findViewById(R.id.ivSummary).getVisibility());
        // The pager is looked up again on each check, as the screen may not have it until the
        // abstract arrives.
        waitFor(() -> solution.findViewById(R.id.mcqPager) != null);
        View page = abstractPage(solution.findViewById(R.id.mcqPager), "Abstract 1");
        assertTrue(((TextView) page.findViewById(R.id.tvTopicName)).getText().toString().contains("Reading 1"));
        // This screen hides the related-question button.
        assertEquals(View.GONE, solution.findViewById(R.id.btnMCQ).getVisibility());
    }
}

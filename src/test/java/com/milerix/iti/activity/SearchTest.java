/*
 * Robolectric tests of the question search screen, driven through its real views: text goes into
 * the search field, the keyboard's search action sends it, and results are read back from the rows
 * of the result list. searchQuestions logs the seed user in and waits for the first page, so each
 * test starts from a screen that has already answered. Paging is exercised by scrolling to the
 * last row, which must append the next page or, when that request fails, leave only the first
 * page. An empty query must send no request at all.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    /** The search screen with the first page of the results for "question". */
    private static SearchActivity searchQuestions() {
        loginSeedUser();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("question");
        // The query is submitted through the editor action, as the keyboard's search key would do
        // it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rvSearch);
        // The adapter stays null until results come back, as the empty-field test also checks, so
        // a non-null adapter marks the first answer.
        waitFor(() -> results.getAdapter() != null);
        return search;
    }

    @Test
    public void aSearchLoadsItsSecondPageOnScrollAndOpensAResult() {
        SearchActivity search = searchQuestions();
        EditText field = search.findViewById(R.id.etSearch);
        RecyclerView results = search.findViewById(R.id.rvSearch);
        assertTrue(rowText(search, R.id.rvSearch, 0, R.id.tvTitle).startsWith("Question 1:"));
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // Reaching the last row asks for page 2, and 12 rows means both pages arrived. The loading
        // check also keeps a placeholder row out of the count.
        waitFor(() -> search.getMcqList().size() == 12 && !((app.adapter.SearchAdapter) results.getAdapter()).isLoading());
        // The companion's shared model must hold both pages as well, not just the page fetched
        // last.
        assertEquals(12, SearchActivity.Companion.getModel().getMcq().getMcq_list().size());
        // Row 11 is the second page's last item and must be scrolled into view before its holder
        // can be read.
        results.scrollToPosition(11);
        assertEquals("Electrician | Semester 1 | Paper 2019", rowText(search, R.id.rvSearch, 11, R.id.tvCounter));

        clickRow(search, R.id.rvSearch, 11);
        Intent open = waitForStarted();
        // The intent carries the tapped row's index in the merged list, 11, not its index within
        // page 2, which would be 1.
        assertEquals(11, open.getIntExtra("position", -1));
        SearchMCQActivity question = Robolectric.buildActivity(SearchMCQActivity.class, open).setup().get();
        // Question 12 has id 112, so finding its page checks that the pager opened on the row that
        // was tapped.
        View page = questionPage(question.findViewById(R.id.mcqPager), "112");
        assertTrue(((android.widget.TextView) page.findViewById(R.id.tvQuestion)).getText().toString().contains("Question 12"));

        // A second search shows only its own matches.
        field.setText("tool");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAnswer();
        // The new results replace the old ones rather than being appended: the single match for
        // "tool" must be the only row.
        assertEquals("Which tool measures current?", rowText(search, R.id.rvSearch, 0, R.id.tvTitle));
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageThatFailsTakesItsLoadingRowOut() throws Exception {
        SearchActivity search = searchQuestions();
        RecyclerView results = search.findViewById(R.id.rvSearch);
        // While this socket is open the next-page request stays pending. Closing it below is what
        // makes that request fail.
        java.net.ServerSocket silent = silentServer();
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // 11 rows are the first page's 10 results plus the loading row appended while page 2 is
        // fetched.
        waitFor(() -> search.getMcqList().size() == 11);
        silent.close();
        // After the failure the loading row must be gone and the adapter out of its loading state,
        // leaving exactly 10 rows.
        waitFor(() -> search.getMcqList().size() == 10 && !((app.adapter.SearchAdapter) results.getAdapter()).isLoading());
        assertEquals(10, results.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        loginSeedUser();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Both the search icon and the keyboard action are tried with the field left empty.
        search.findViewById(R.id.ivSearch).performClick();
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
        // A request would have shown the loading indicator.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // No adapter means no results were ever delivered, and the activity's own list stays
        // empty.
        assertNull(((RecyclerView) search.findViewById(R.id.rvSearch)).getAdapter());
        assertEquals(0, search.getMcqList().size());
    }
}

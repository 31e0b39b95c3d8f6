/*
 * Robolectric tests of the main screen's navigation drawer, the settings switch and the dashboard
 * and hub tiles. Each test opens an activity, drives it with clicks, menu selections or direct
 * callback calls, and idles or waits on the main looper so that queued fragment transactions and
 * server results land before it asserts. A screen that a tap opens is checked by the intent or
 * class that was started. When a later step needs that screen, the test builds it from the started
 * intent, so it gets the same extras it would get in the app.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import app.fragment.DashboardFragment;
import app.fragment.ProfileFragment;
import fragment.ContactFragment;
import fragment.PrivacyPolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Selects a drawer item the way a tap would, by passing its menu item to
     * onNavigationItemSelected, then returns whatever fragment fills content_frame. For items that
     * start an activity instead, the returned fragment is just the previous one and callers ignore
     * it.
     */
    private static Fragment select(MainActivity main, int id) {
        NavigationView navView = main.findViewById(R.id.navView);
        main.onNavigationItemSelected(navView.getMenu().findItem(id));
        // Idling runs any fragment transaction the selection posted, so findFragmentById sees the
        // new fragment and not the one it replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerItemsReachTheirScreensAndIntents() {
        MainActivity main = openMain();
        NavigationView navView = main.findViewById(R.id.navView);
        // The drawer header shows the seeded user's name and mobile number, each behind a label.
        assertEquals("Name: Asha Rao", ((TextView) navView.getHeaderView(0).findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("Mobile: 9876543210", ((TextView) navView.getHeaderView(0).findViewById(R.id.tvUserPhone)).getText().toString());
        // Index 6 of the drawer menu is the remove-ads item. The purchase test reads the same
        // index to check that item's visibility.
        assertEquals(R.id.nav_remove_ads, navView.getMenu().getItem(6).getItemId());

        // Dashboard is selected last among the fragment items, so the activity is back on its home
        // screen before the intent-starting items are tried.
        assertTrue(select(main, R.id.nav_profile) instanceof ProfileFragment);
        assertTrue(select(main, R.id.nav_contact) instanceof ContactFragment);
        assertTrue(select(main, R.id.nav_privacy_policy) instanceof PrivacyPolicyFragment);
        assertTrue(select(main, R.id.nav_dashboard) instanceof DashboardFragment);

        // Share starts a chooser, and the intent it wraps is a plain send.
        select(main, R.id.nav_share);
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Rate and check-for-update both open the same market details link for the app's own
        // package.
        for (int id : new int[]{R.id.nav_rate, R.id.nav_check_update}) {
            select(main, id);
            assertEquals("market://details?id=com.milerix.iti", waitForStarted().getDataString());
        }
        select(main, R.id.nav_remove_ads);
        assertEquals(RemoveAdsActivity.class.getName(), startedClass());
        // The settings icon sits in the toolbar, not in the drawer menu.
        main.findViewById(R.id.ivSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass());
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames that would). */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms move the clock about 1.6 seconds. Each computeScroll lets
        // DrawerLayout's drag helper advance the slide one step, so the drawer ends fully open or
        // fully shut.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuIconOpensTheDrawerAndBackClosesItFirst() {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // A fake menu item with android.R.id.home acts as a tap on the toolbar's navigation icon,
        // which opens the start drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer, so the activity must not finish. The
        // second press, with the drawer shut, finishes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsSwitchStoresTheQuestionLanguage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat lang = settings.findViewById(R.id.scLang);
        // The switch starts off, and one click stores 1 under ques_lang. The default of 0 passed
        // to getInt means a missing key fails the check.
        assertFalse(lang.isChecked());
        lang.performClick();
        assertEquals(1, prefs().getInt("ques_lang", 0));

        // With the switch on, a paper's questions come in the second language.
        loginSeedUser();
        MCQSummaryActivity summary = openPaperSummary();
        // The summary must hold all 12 questions of the paper, and no later page may still be
        // loading, before a row tap opens a question right away.
        waitFor(() -> !summary.getPickingPosition() && MCQSummaryActivity.mcqModel.getMcq().getMcq_list().size() == 12);
        clickRow(summary, R.id.rvMCQSummary, 0);
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, waitForStarted()).setup().get();
        View page = questionPage(mcq.findViewById(R.id.mcqPager), "101");
        assertTrue(((TextView) page.findViewById(R.id.tvQuestion)).getText().toString().contains("1 + 1 कितना होता है?"));
        // A second click turns the switch off and writes 0. The default of 1 here ensures the key
        // was really rewritten and not just absent.
        lang.performClick();
        assertEquals(0, prefs().getInt("ques_lang", 1));
    }

    @Test
    public void dashboardShowsTheServersCountsAndTheNewsBadge() {
        // A stored news count of 1 must become the badge on the third tile (position 2).
        prefs().putInt("news_count", 1);
        MainActivity main = openMain();
        // Tile counters come from a server answer, so the test waits for the first tile's text
        // before reading the others.
        waitFor(() -> "13 ques.".equals(rowText(main, R.id.rvDashboard, 0, R.id.tvCounter)));
        assertEquals("12 Nos.", rowText(main, R.id.rvDashboard, 1, R.id.tvCounter));
        waitFor(() -> "1".equals(rowText(main, R.id.rvDashboard, 2, R.id.tvNotification)));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rvDashboard);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvNotification).getVisibility());

        // The tiles at positions 0 to 3 and the activity each one starts, in order. Each click is
        // checked against the class it started.
        Class<?>[] screens = {MCQSectionActivity.class, AbstractCategoryListActivity.class, NewsActivity.class, OurAppsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(main, R.id.rvDashboard, i);
            assertEquals(screens[i].getName(), startedClass());
        }
        // A tile view reused for a tile without a counter hides the counter.
        androidx.recyclerview.widget.RecyclerView.ViewHolder mcqTile = list.findViewHolderForAdapterPosition(0);
        ((app.adapter.DashboardAdapter) list.getAdapter()).onBindViewHolder(mcqTile, 2);
        // Position 2's data is bound into the view holder that showed position 0, as happens when
        // views are recycled. Tile 2 has no counter, so the bind must set the counter to GONE and
        // not leave tile 0's count visible.
        assertEquals(View.GONE, mcqTile.itemView.findViewById(R.id.tvCounter).getVisibility());
        // A recreated view shows the same four tiles.
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so the rebuilt RecyclerView is checked without idling.
        main.getSupportFragmentManager().beginTransaction().detach(dashboard).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(dashboard).commitNow();
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rvDashboard)).getAdapter().getItemCount());
    }

    @Test
    public void hubTilesShowTheCountsAndOpenTheirScreens() {
        MainActivity main = openMain();
        // The dashboard's counts must have arrived before its first tile is tapped to open the
        // hub.
        waitFor(() -> "13 ques.".equals(rowText(main, R.id.rvDashboard, 0, R.id.tvCounter)));
        clickRow(main, R.id.rvDashboard, 0);
        Intent hubIntent = waitForStarted();
        MCQSectionActivity hub = Robolectric.buildActivity(MCQSectionActivity.class, hubIntent).setup().get();
        // The hub rows show counts for chapters, papers, notes, favourites and all questions. Zero
        // notes read "No note", while zero favourites still read "0 ques.", and the last row
        // repeats the dashboard's 13.
        assertEquals("2 chapters", rowText(hub, R.id.rvMCQSection, 0, R.id.tvCounter));
        assertEquals("2 papers", rowText(hub, R.id.rvMCQSection, 1, R.id.tvCounter));
        assertEquals("No note", rowText(hub, R.id.rvMCQSection, 2, R.id.tvCounter));
        assertEquals("0 ques.", rowText(hub, R.id.rvMCQSection, 3, R.id.tvCounter));
        assertEquals("13 ques.", rowText(hub, R.id.rvMCQSection, 4, R.id.tvCounter));
        // The hub's five rows map in order to these screens, and each tap is checked against the
        // class it started.
        Class<?>[] screens = {TopicListActivity.class, CategoryListActivity.class, MyNotesActivity.class, FavMCQSummaryActivity.class, SearchActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(hub, R.id.rvMCQSection, i);
            assertEquals(screens[i].getName(), startedClass());
        }
    }
}

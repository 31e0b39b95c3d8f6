/*
 * Tests the news list and detail screens and the list of other apps, each run after the seeded
 * user is logged in. The news test reads a row, waits for the stored news count, then builds the
 * detail screen from the intent the row tap started. The apps test taps the same row twice, once
 * with Robolectric resolving activities and once without, to reach both of the app's outcomes.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    @Test
    public void newsAreListedCountedAndOpened() {
        loginSeedUser();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The second row's date is shown as it comes, and it becomes the detail screen's title.
        assertEquals("2026-11-20", rowText(news, R.id.rvNews, 1, R.id.tvDate));
        // Loading the list stores its size, 2, under news_count, the key the dashboard test seeds
        // for its badge.
        waitFor(() -> prefs().getInt("news_count", 0) == 2);
        clickRow(news, R.id.rvNews, 1);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, waitForStarted()).setup().get();
        assertEquals("2026-11-20", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("New practice papers added.", ((TextView) detail.findViewById(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void usefulAppsAreListedAndATapOpensTheLinkOrSaysThereIsNoApp() {
        loginSeedUser();
        OurAppsActivity apps = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        assertEquals("ITI Fitter MCQ", rowText(apps, R.id.rvOtherApps, 0, R.id.tvTitle));
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, so the tap falls into the app's no-market path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickRow(apps, R.id.rvOtherApps, 0);
        waitForToast("Impossible to find an application for the market");

        // With checks off, the same tap starts a view intent for the app's store web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        clickRow(apps, R.id.rvOtherApps, 0);
        Intent link = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.milerix.fitter", link.getDataString());
    }
}

/*
 * Checks that starring a question or an abstract adds it to the matching favourite list, that
 * unstarring removes it, and that the list screens follow each change. A star's state is read from
 * the resource id its drawable was made from. Screens are chained through the intents their row
 * clicks start, and some are recreated as on a rotation before their star is used. At the end a
 * question is starred while server's lock is held and its screen is destroyed, then the looper
 * runs so that the late answer can land.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest extends AppTestSupport {

    /**
     * Returns the drawable resource that the star image was made from, so it can be compared with
     * ic_fav_on and ic_fav_off.
     */
    static int star(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aQuestionIsAddedAndRemovedWithTheListFollowing() throws Exception {
        loginSeedUser();
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("mcq_id", "113")).setup().get();
        questionPage(mcq.findViewById(R.id.mcqPager), "113");
        // Question 113 starts unstarred for the seed user.
        assertEquals(R.drawable.ic_fav_off, star(mcq));
        mcq.findViewById(R.id.ivFav).performClick();
        waitForToast("Added to favorite");
        assertEquals(R.drawable.ic_fav_on, star(mcq));

        FavMCQSummaryActivity list = Robolectric.buildActivity(FavMCQSummaryActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rvMCQSummary);
        // The one favourite question is the one just starred.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        clickRow(list, R.id.rvMCQSummary, 0);
        // Recreated, as on a rotation: the star acts on the restored page.
        FavMCQActivity favourite = Robolectric.buildActivity(FavMCQActivity.class, waitForStarted()).setup().recreate().get();
        questionPage(favourite.findViewById(R.id.mcqPager), "113");
        // After the recreate the star is set from the restored page, so its state is waited for
        // rather than read at once.
        waitFor(() -> star(favourite) == R.drawable.ic_fav_on);

        favourite.findViewById(R.id.ivFav).performClick();
        waitForToast("Removed from favorite");
        assertEquals(R.drawable.ic_fav_off, star(favourite));
        favourite.findViewById(R.id.ivMsg).performClick();
        Intent email = waitForStarted();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The e-mail intent must carry an attachment stream.
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        FavMCQSummaryActivity emptied = Robolectric.buildActivity(FavMCQSummaryActivity.class).setup().get();
        // With no favourites left, the list answer reports success as the string "false" and no
        // adapter is set.
        waitFor(() -> "false".equals(FavMCQSummaryActivity.Companion.getFavModel().getModel().getSuccess()));
        assertNull(((RecyclerView) emptied.findViewById(R.id.rvMCQSummary)).getAdapter());

        // Starred, and the screen is gone before the answer comes (the test holds the server).
        org.robolectric.android.controller.ActivityController<MCQActivity> gone = Robolectric.buildActivity(MCQActivity.class, mcq.getIntent()).setup();
        questionPage(gone.get().findViewById(R.id.mcqPager), "113");
        synchronized (server) {
            gone.get().findViewById(R.id.ivFav).performClick();
            // The screen goes through pause, stop and destroy before the lock is released.
            gone.pause().stop().destroy();
        }
        // Runs the looper for half a second so the late answer reaches the destroyed screen; the
        // test fails only if that throws.
        idleAWhile();
    }

    @Test
    public void anAbstractIsAddedAndRemovedWithTheListFollowing() {
        loginSeedUser();
        // Paper as2 holds a single abstract, Abstract 12.
        AbstractMCQSummaryActivity summary = Robolectric.buildActivity(AbstractMCQSummaryActivity.class, new Intent()
                .putExtra("ac_id", "ac1").putExtra("asc_id", "asc1").putExtra("assc_id", "as2")).setup().get();
        RecyclerView grid = summary.findViewById(R.id.rvMCQSummary);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        clickRow(summary, R.id.rvMCQSummary, 0);
        // Recreated too, so the star acts on the restored reader.
        AbstractMCQActivity reader = Robolectric.buildActivity(AbstractMCQActivity.class, waitForStarted()).setup().recreate().get();
        AbstractTest.abstractPage(reader.findViewById(R.id.mcqPager), "Abstract 12");
        waitFor(() -> star(reader) == R.drawable.ic_fav_off);
        reader.findViewById(R.id.ivFav).performClick();
        waitForToast("Added to favorite");
        assertEquals(R.drawable.ic_fav_on, star(reader));

        FavAbstractMCQSummaryActivity list = Robolectric.buildActivity(FavAbstractMCQSummaryActivity.class).setup().get();
        RecyclerView favourites = list.findViewById(R.id.rvMCQSummary);
        waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 1);
        clickRow(list, R.id.rvMCQSummary, 0);
        FavAbstractMCQActivity favourite = Robolectric.buildActivity(FavAbstractMCQActivity.class, waitForStarted()).setup().get();
        AbstractTest.abstractPage(favourite.findViewById(R.id.mcqPager), "Abstract 12");
        waitFor(() -> star(favourite) == R.drawable.ic_fav_on);

        favourite.findViewById(R.id.ivFav).performClick();
        waitForToast("Removed from favorite");
        Robolectric.buildActivity(FavAbstractMCQSummaryActivity.class).setup();
        // Waits for the list's answer to report that no favourites are left.
        waitFor(() -> "false".equals(FavAbstractMCQSummaryActivity.Companion.getFavModel().getModel().getSuccess()));
    }
}

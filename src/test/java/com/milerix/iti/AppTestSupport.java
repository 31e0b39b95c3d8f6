package com.milerix.iti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import util.CounterStore;

/**
 * Base of the screen tests: a fresh server stand-in for each test, the app pointed at it, and a
 * wait that runs the main looper until the server's answers have arrived.
 */
public abstract class AppTestSupport {
    /**
     * One server per test, made before it and stopped after it; tests lock on it to hold its
     * answers back.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The answers are read from stubs/server, a path relative to the directory the tests run
        // in.
        server = new StubServer(Paths.get("stubs/server"));
        // Port 0 lets the system pick a free port. This is set before any screen is built, and the
        // trailing slash lets request paths be appended.
        System.setProperty("iti.base_url", "http://127.0.0.1:" + server.start(0) + "/");
        // Media store inserts and opens resolve to MediaStoreStandIn, where saved screenshots are
        // written.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones too, so no server outlives its test.
        server.stop();
    }

    /** Points the app at a socket that takes its requests and never answers; closing it fails them. */
    protected static java.net.ServerSocket silentServer() throws java.io.IOException {
        // Nothing ever accepts here. Requests wait in the socket's backlog unanswered until the
        // test closes it. The next test's startServer sets the address back.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        System.setProperty("iti.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        return socket;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static CounterStore prefs() {
        return new CounterStore(context());
    }

    /** Logs the seed user in, as LoginActivity stores it. */
    protected static void loginSeedUser() {
        // These are the same keys the login writes. Tests assert on these values (user id "1", the
        // mobile), so changing one means changing those asserts.
        CounterStore prefs = prefs();
        prefs.putBoolean("is_login", true);
        prefs.put("user_id", "1");
        prefs.put("username", "Asha Rao");
        prefs.put("email", "asha@example.com");
        prefs.put("mobile", "9876543210");
    }

    /** The home screen of the logged-in seed user. */
    protected static com.milerix.iti.activity.MainActivity openMain() {
        loginSeedUser();
        return org.robolectric.Robolectric.buildActivity(com.milerix.iti.activity.MainActivity.class).setup().get();
    }

    /** Paper 2019's summary grid, opened with the extras the paper list gives it. */
    protected static com.milerix.iti.activity.MCQSummaryActivity openPaperSummary() {
        // The ids must match the server's data for paper p1.
        return org.robolectric.Robolectric.buildActivity(com.milerix.iti.activity.MCQSummaryActivity.class, new Intent()
                .putExtra("cat_id", "c1").putExtra("sub_cat_id", "sc1").putExtra("paper_id", "p1")
                .putExtra("paper_detail", "")).setup().get();
    }

    /** Waits until the screen's progress dialog has closed, that is until the server has answered. */
    protected static void waitForAnswer() {
        // Reads the latest dialog, so call it only after the screen has shown its progress dialog.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds, since answers arrive on the server's and client's
        // own threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled, so answers reach the
            // screen only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives the background threads time between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline, so a condition met during the final pause still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second, for an answer that leaves nothing to wait for. */
    protected static void idleAWhile() throws InterruptedException {
        // 50 rounds of 10 ms, about half a second. It never fails, so it only proves that handling
        // a late answer throws nothing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next activity the app starts. */
    protected static Intent waitForStarted() {
        // The array lets the lambda hand the intent out. getNextStartedActivity consumes it, so
        // each started intent is seen once.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf((android.app.Application) context()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Clicks the row at this position of the list, once the list shows it. */
    protected static void clickRow(android.app.Activity activity, int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(listId);
        // A row has a view holder only once it is laid out. Neither helper scrolls, so the row
        // must already be on screen.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of a view in the row at this position of the list. */
    protected static String rowText(android.app.Activity activity, int listId, int position, int viewId) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    protected static String startedClass() {
        return waitForStarted().getComponent().getClassName();
    }

    /** The page of a question pager that shows this question. */
    protected static android.view.View questionPage(android.view.ViewGroup pager, String mcqId) {
        // Matches exactly, for example "QUESTION:113".
        return pageShowing(pager, R.id.tvQueNo, "QUESTION:" + mcqId);
    }

    /** The page of a pager whose view with this id shows this text. */
    protected static android.view.View pageShowing(android.view.ViewGroup pager, int viewId, String text) {
        // Only pages the pager currently holds as children are searched.
        android.view.View[] page = new android.view.View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                android.widget.TextView view = pager.getChildAt(i).findViewById(viewId);
                if (view != null && view.getText().toString().equals(text)) {
                    page[0] = pager.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** The drawable resource a view's background was made from. */
    protected static int backgroundOf(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

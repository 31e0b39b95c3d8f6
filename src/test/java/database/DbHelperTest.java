/*
 * Robolectric tests of two local stores on the test application: DbHelper's answer counts and
 * notes, and CounterStore's string values.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milerix.iti.model.MCQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.CounterStore;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void anAnswerCountsOnceAndAQuestionHoldsOneNote() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.saveAnswer("7");
        db.saveAnswer("7");
        // Saving the same id twice still counts 1, and an id never saved counts 0.
        assertEquals(1, db.getAnswerCount("7"));
        assertEquals(0, db.getAnswerCount("8"));

        MCQ mcq = new com.google.gson.Gson().fromJson("{\"mcq_id\":\"7\",\"question\":\"Q7\"}", MCQ.class);
        // The first note for a question gives a positive value, and a second note for the same id
        // gives -1.
        assertTrue(db.addNote("7", "first", "", mcq) > 0);
        assertEquals(-1, db.addNote("7", "again", "", mcq));
    }

    @Test
    public void aNullValueLeavesThePrefsKeyEmpty() {
        CounterStore prefs = new CounterStore(RuntimeEnvironment.getApplication());
        prefs.put("app_purchase_price", "499");
        // Putting null after a value leaves nothing stored, so getString gives null rather than
        // the old "499".
        prefs.put("app_purchase_price", null);
        assertNull(prefs.getString("app_purchase_price"));
    }
}

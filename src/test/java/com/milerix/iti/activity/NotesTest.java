/*
 * Tests a note on question 113 through its whole life: created in the question screen's dialog
 * with an image attached through a picker result, listed and opened from My Notes, edited, and
 * deleted after a confirmation. Results are checked both in the UI and straight through DbHelper,
 * which reads the same database the activities write. Each test starts from openQuestion113, which
 * opens the question on its own by mcq_id and not through a paper.
 */
package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import java.io.File;

import database.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppTestSupport {

    private static MCQActivity openQuestion113() {
        loginSeedUser();
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("mcq_id", "113")).setup().get();
        // The pager must show the page for 113 before the note button is used.
        questionPage(mcq.findViewById(R.id.mcqPager), "113");
        return mcq;
    }

    /** Adds a note with an image picked from the device through the dialog's picker. */
    private static void addNoteWithImage(MCQActivity mcq, String text) throws Exception {
        // The save button stays disabled until the note field has text.
        mcq.findViewById(R.id.btnAddNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.btnSave).isEnabled());
        ((EditText) dialog.findViewById(R.id.etNote)).setText(text);
        assertTrue(dialog.findViewById(R.id.btnSave).isEnabled());

        // Both storage permissions are granted before the attach click, so that it reaches the
        // picker. The picker's request code, 102, is the one the result below is delivered under.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tvAttachFile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(mcq).getNextStartedActivityForResult();
        assertEquals(102, picker.requestCode);
        // The picker answers with a content Uri; the app keeps a copy of the image it names.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/wiring.png");
        // The registered stream gives three bytes for that Uri. The copy in the cache directory
        // must therefore be 3 bytes long and take the Uri's last segment as its name.
        shadowOf(mcq.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(mcq).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("wiring.png", ((TextView) dialog.findViewById(R.id.tvFileName)).getText().toString());
        assertEquals(3, new File(mcq.getCacheDir(), "wiring.png").length());
        dialog.findViewById(R.id.btnSave).performClick();
        // Idling lets the work posted by the save finish before callers read the database or the
        // button label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoteWithAnImageIsSavedListedAndOpened() throws Exception {
        MCQActivity mcq = openQuestion113();
        addNoteWithImage(mcq, "Ammeter goes in series");
        // Exactly one note is stored for 113, and the button label then switches to "Edit note".
        assertEquals(1, new DbHelper(mcq).getNoteCount("113"));
        waitFor(() -> "Edit note".equals(((TextView) mcq.findViewById(R.id.tvAddNote)).getText().toString()));

        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        assertEquals("Ammeter goes in series", rowText(notes, R.id.rvMyNotes, 0, R.id.tvTitle));
        assertEquals("wiring.png", rowText(notes, R.id.rvMyNotes, 0, R.id.tvFileName));
        clickRow(notes, R.id.rvMyNotes, 0);
        Intent open = waitForStarted();
        // recreate() rebuilds the activity the way a configuration change does, so the page and
        // toolbar must come back from saved state.
        MyNotesMCQActivity noted = Robolectric.buildActivity(MyNotesMCQActivity.class, open).setup().recreate().get();
        questionPage(noted.findViewById(R.id.mcqPager), "113");
        // Recreated, as on a rotation, its toolbar shares the page that shows.
        noted.findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_SEND, waitForStarted().getAction());
        // The note icon opens a disclaimer dialog, and tvOk dismisses it.
        noted.findViewById(R.id.ivNote).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.findViewById(R.id.tvOk).performClick();
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void aNoteIsEditedThenDeletedAfterConfirming() throws Exception {
        MCQActivity mcq = openQuestion113();
        addNoteWithImage(mcq, "First thought");
        waitFor(() -> "Edit note".equals(((TextView) mcq.findViewById(R.id.tvAddNote)).getText().toString()));
        // With a note present, the same button reopens the dialog in edit mode, filled in with the
        // stored file name.
        mcq.findViewById(R.id.btnAddNote).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Edit note", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("wiring.png", ((TextView) edit.findViewById(R.id.tvFileName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etNote)).setText("Second thought");
        edit.findViewById(R.id.btnSave).performClick();
        // Saving in edit mode replaces the note's text and does not add a second note, so the
        // total stays at one.
        assertEquals("Second thought", new DbHelper(mcq).getNote("113").getNote_desc());
        assertEquals(1, new DbHelper(mcq).getAllNotes().size());

        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        RecyclerView list = notes.findViewById(R.id.rvMyNotes);
        // The list fills after setup, so the test waits until row 0 has a view holder before using
        // its delete button.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, and the count stays at 1.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, new DbHelper(mcq).getNoteCount("113"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, idling runs the delete and the list refresh, so both the
        // database and the adapter end up empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new DbHelper(mcq).getNoteCount("113"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

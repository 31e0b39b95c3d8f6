/*
 * Shows a dialog for adding, editing or deleting the note attached to one MCQ, with an optional
 * image attachment. onCreate builds the helpers, wires every control to the single onClick switch,
 * and fills the title, text and attachment row from the note values passed in. The attachment path
 * lives in attachedFilePath, which onCreate, showAttachedFile and the remove button set and which
 * save passes to the database. Save and delete write through DbHelper, then call a refresh method
 * on the fragment of whichever of four host activity types opened the dialog, and finally dismiss
 * it.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.milerix.iti.R;
import com.milerix.iti.activity.FavMCQActivity;
import com.milerix.iti.activity.MCQActivity;
import com.milerix.iti.activity.MyNotesMCQActivity;
import com.milerix.iti.activity.TopicMCQActivity;
import com.milerix.iti.model.MCQ;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import database.DbHelper;
import util.CounterStore;
import permission.PermissionManager;

public final class AddNoteDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;
    /**
     * noteDesc and noteFile must be non-null, because onCreate calls length() on both; an empty
     * string means there is no existing note text or attachment.
     */
    public final String mcqId, noteDesc, noteFile;
    public MCQ mcqModel;

    public TextView tvAttachFile, tvTitle, tvFileName;
    /**
     * Request code handed to PermissionManager for the storage permission request; the image
     * picker uses a different code, 102, and its result goes to the host activity rather than this
     * dialog.
     */
    public final int requestCode = 100;
    public EditText etNote;
    public Button btnSave;
    public ImageView ivDelete, ivCancel, ivRemoveFile;
    public final List<String> permissions = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /**
     * Path of the current attachment, or empty for none; save stores exactly this value, so
     * clearing it removes the attachment from the saved note.
     */
    public String attachedFilePath = "";
    public PermissionManager permissionHelper;
    public CounterStore preferenceHelper;
    public DbHelper dbHelper;
    public LinearLayout layoutAttachment;

    /**
     * Create new Dialog to add Note
     *
     * @param activity        : Activity instance from which this dialog is called
     * @param mcqId           : mcq id for which note has to be added
     * @param currentNoteDesc : previous note description if any
     * @param currentNoteFile : previous note attachment if any
     * @param mcqModel        mcq model object
     */
    public AddNoteDialog(Activity activity, String mcqId, String currentNoteDesc, String currentNoteFile, MCQ mcqModel) {
        super(activity);
        this.activity = activity;
        this.mcqId = mcqId;
        this.noteDesc = currentNoteDesc;
        this.noteFile = currentNoteFile;
        this.mcqModel = mcqModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_add_note);

        // preferenceHelper must be assigned before PermissionManager is built two lines below,
        // which reads it through getPreferenceHelper().
        preferenceHelper = new CounterStore(activity);
        dbHelper = new DbHelper(activity);
        permissionHelper = new PermissionManager(activity, permissions, requestCode, getPreferenceHelper());

        // Width follows the screen and height follows the content; the transparent background
        // leaves only the layout's own drawing visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        tvTitle = findViewById(R.id.tvTitle);
        ivDelete = findViewById(R.id.ivDelete);
        etNote = findViewById(R.id.etNote);
        tvAttachFile = findViewById(R.id.tvAttachFile);
        layoutAttachment = findViewById(R.id.layoutAttachment);
        tvFileName = findViewById(R.id.tvFileName);
        ivRemoveFile = findViewById(R.id.ivRemoveFile);
        btnSave = findViewById(R.id.btnSave);
        ivCancel = findViewById(R.id.ivCancel);

        tvAttachFile.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivRemoveFile.setOnClickListener(this);
        layoutAttachment.setOnClickListener(this);

        // An empty existing description means a new note, so the title reads add rather than edit;
        // save uses the same test to choose insert or update.
        tvTitle.setText(noteDesc.length() == 0 ? activity.getResources().getString(R.string.add_note) :
                activity.getResources().getString(R.string.edit_note));

        etNote.setText(noteDesc);
        // Save starts disabled when there is no text; the watcher below keeps it in step with
        // later edits.
        if (etNote.getText().length() == 0) {
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
        }

        if (noteFile.length() == 0) {
            tvAttachFile.setVisibility(View.VISIBLE);
            layoutAttachment.setVisibility(View.GONE);
        } else {
            // Seeding attachedFilePath here means saving an edited note keeps its old attachment
            // unless the user removes it; only the file name is shown, not the full path.
            attachedFilePath = noteFile;
            File attachement = new File(noteFile);
            String fileName = attachement.getName();
            tvAttachFile.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);
            tvFileName.setText(fileName);
        }


        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Save is enabled only while the note has at least one character, so deleting all
                // the text disables it again.
                if (etNote.getText().toString().length() > 0)
                    btnSave.setEnabled(true);
                else
                    btnSave.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Opens a chooser for selecting an image file
     */
    public void openFilePicker() {
        //Creates a new Intent to open Image applications
        Intent intent = new Intent();
        //Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");
        //Sets the Action to retrieve data
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //Starts the Activity
        activity.startActivityForResult(Intent.createChooser(intent, ""), 102);
    }

    /**
     * Shows the given file as the note attachment
     *
     * @param path Path of the selected file
     */
    public void showAttachedFile(@NotNull String path) {
        // Mirrors the attachment branch of onCreate: it records the path and swaps the attach link
        // for the row showing the file name. Views are reached through getters, so this must run
        // after onCreate has found them.
        attachedFilePath = path;
        File attachement = new File(path);
        String fileName = attachement.getName();
        getAttachFileView().setVisibility(View.GONE);
        getAttachmentLayout().setVisibility(View.VISIBLE);
        getFileNameView().setText(fileName);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in onCreate arrives here and is told apart by its id.
        switch (v.getId()) {

            case R.id.tvAttachFile:
                // With permissions granted the picker opens at once; otherwise a request is made
                // on API 23 and above, and on older versions the click does nothing.
                if (permissionHelper.hasPermissions()) {
                    openFilePicker();
                } else {
                    //Requests permissions if the SDK version is greater than or equal to Marshmallow
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // This branch does not open the picker, so the user has to tap again once
                        // access is granted.
                        permissionHelper.requestPermissions();
                    }
                }
                break;
            case R.id.ivCancel:
                dismiss();
                break;
            case R.id.ivDelete:
                // Deletes by MCQ id even when the dialog was opened for a new note; the host
                // fragment is then refreshed with false, where save passes true.
                dbHelper.deleteNoteByMcqId(mcqId);
                // Each host activity exposes its fragment with a different refresh method, so the
                // types are tested one by one; a host of any other type gets no refresh.
                if (activity instanceof TopicMCQActivity)
                    ((TopicMCQActivity) activity).getMcqFragment().refreshPage(false);
                if (activity instanceof MCQActivity)
                    ((MCQActivity) activity).getMcqFragment().refreshPages(false);
                if (activity instanceof FavMCQActivity)
                    ((FavMCQActivity) activity).getMcqFragment().showAdAndRefresh(false);
                if (activity instanceof MyNotesMCQActivity)
                    ((MyNotesMCQActivity) activity).getMcqFragment().refreshPager(false);
                dismiss();
                break;
            case R.id.ivRemoveFile:
                getAttachmentLayout().setVisibility(View.GONE);
                getAttachFileView().setVisibility(View.VISIBLE);
                // Only the stored path is cleared; the file on disk is left untouched, and the
                // next save writes the empty path.
                attachedFilePath = "";
                break;
            case R.id.layoutAttachment:
                File file = new File(attachedFilePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "image/*");
                // Lets the external viewer read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                break;
            case R.id.btnSave:
                boolean isNewNote = false;
                // Insert versus update follows the description the dialog was opened with, not the
                // current text: opened with "old" and edited to "new", updateNote runs; opened
                // with "" and then typed "abc", addNote runs.
                if (noteDesc.length() == 0)
                    isNewNote = true;

                if (isNewNote) {
                    // A result above zero counts as success, and only then is the host refreshed.
                    if (dbHelper.addNote(mcqId, etNote.getText().toString(), attachedFilePath, mcqModel) > 0) {
                        if (activity instanceof TopicMCQActivity)
                            ((TopicMCQActivity) activity).getMcqFragment().refreshPage(true);
                        if (activity instanceof MCQActivity)
                            ((MCQActivity) activity).getMcqFragment().refreshPages(true);
                        if (activity instanceof FavMCQActivity)
                            ((FavMCQActivity) activity).getMcqFragment().showAdAndRefresh(true);
                        if (activity instanceof MyNotesMCQActivity)
                            ((MyNotesMCQActivity) activity).getMcqFragment().refreshPager(true);
                    }
                } else {
                    if (dbHelper.updateNote(mcqId, etNote.getText().toString(), attachedFilePath, mcqModel) > 0) {
                        if (activity instanceof TopicMCQActivity)
                            ((TopicMCQActivity) activity).getMcqFragment().refreshPage(true);
                        if (activity instanceof MCQActivity)
                            ((MCQActivity) activity).getMcqFragment().refreshPages(true);
                        if (activity instanceof FavMCQActivity)
                            ((FavMCQActivity) activity).getMcqFragment().showAdAndRefresh(true);
                        if (activity instanceof MyNotesMCQActivity)
                            ((MyNotesMCQActivity) activity).getMcqFragment().refreshPager(true);
                    }
                }
                // The dialog is dismissed whatever the database returned, so a failed write closes
                // it without any message.
                dismiss();
                break;
        }
    }

    /**
     * These getters and setters only read or swap the stored references; a view set through them
     * is not registered with onClick and carries none of the state onCreate applied.
     */
    public ImageView getCancelView() {
        return ivCancel;
    }

    public void setCancelView(@NotNull ImageView imageView) {
        this.ivCancel = imageView;
    }

    public EditText getNoteEditText() {
        return etNote;
    }

    public void setNoteEditText(@NotNull EditText editText) {
        this.etNote = editText;
    }

    public TextView getAttachFileView() {
        return tvAttachFile;
    }

    public void setAttachFileView(@NotNull TextView tvAttachFile) {
        this.tvAttachFile = tvAttachFile;
    }

    public LinearLayout getAttachmentLayout() {
        return layoutAttachment;
    }

    public void setAttachmentLayout(@NotNull LinearLayout layout) {
        this.layoutAttachment = layout;
    }

    public ImageView getDeleteView() {
        return ivDelete;
    }

    public void setDeleteView(@NotNull ImageView imageView) {
        this.ivDelete = imageView;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public void setTitleView(@NotNull TextView tvAttachFile) {
        this.tvTitle = tvAttachFile;
    }

    public TextView getFileNameView() {
        return tvFileName;
    }

    public void setFileNameView(@NotNull TextView tvFileName) {
        this.tvFileName = tvFileName;
    }

    public Button getSaveButton() {
        return btnSave;
    }

    public void setSaveButton(@NotNull Button btnSave) {
        this.btnSave = btnSave;
    }

    public ImageView getRemoveFileView() {
        return ivRemoveFile;
    }

    public void setRemoveFileView(@NotNull ImageView ivRemoveFile) {
        this.ivRemoveFile = ivRemoveFile;
    }

    public CounterStore getPreferenceHelper() {
        return preferenceHelper;
    }

    public void setPreferenceHelper(@NotNull CounterStore preferenceHelper) {
        this.preferenceHelper = preferenceHelper;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(@NotNull DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}

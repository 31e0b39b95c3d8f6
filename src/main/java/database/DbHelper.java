/*
 * Keeps the app's local SQLite data in two tables keyed by question id: answered, which only
 * records that a question was answered, and notes, one row per question holding its text, a file
 * path and the question as Gson JSON. note builds a row from the fields and read turns a row back
 * into a MyNoteModel, so adding, updating and reading notes share one column layout.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.milerix.iti.model.MCQ;
import com.milerix.iti.model.MyNoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own store: which questions were answered, and the notes kept on questions (text, an
 * attached file's path and the question itself).
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "iti.db";
    private static final String ANSWERED = "answered";
    private static final String NOTES = "notes";
    private final Gson gson = new Gson();

    public DbHelper(Context context) {
        // The application context keeps the helper from holding on to an Activity; version 1 is
        // the schema onCreate builds.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mcq_id as primary key allows at most one row per question in each table.
        db.execSQL("CREATE TABLE " + ANSWERED + " (mcq_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + NOTES + " (mcq_id TEXT PRIMARY KEY, note_desc TEXT, file_path TEXT, mcq TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 0 while the question is unanswered. */
    public int getAnswerCount(String mcqId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), ANSWERED, "mcq_id = ?", new String[]{mcqId});
    }

    public void saveAnswer(String mcqId) {
        ContentValues values = new ContentValues();
        values.put("mcq_id", mcqId);
        // CONFLICT_IGNORE makes saving the same id twice do nothing, so getAnswerCount gives 0 or
        // 1.
        getWritableDatabase().insertWithOnConflict(ANSWERED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int getNoteCount(String mcqId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), NOTES, "mcq_id = ?", new String[]{mcqId});
    }

    /** The note on a question; an empty note when there is none. */
    public MyNoteModel getNote(String mcqId) {
        try (Cursor c = getReadableDatabase().query(NOTES, null, "mcq_id = ?", new String[]{mcqId}, null, null, null)) {
            // moveToFirst is false when no row matches, giving an empty model instead of null.
            return c.moveToFirst() ? read(c) : new MyNoteModel();
        }
    }

    public List<MyNoteModel> getAllNotes() {
        List<MyNoteModel> notes = new ArrayList<>();
        // Ordered by rowid, so notes come back in the order their rows were added.
        try (Cursor c = getReadableDatabase().query(NOTES, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                notes.add(read(c));
            }
        }
        return notes;
    }

    /** The new row's id, or -1 when it could not be added. */
    public long addNote(String mcqId, String noteDesc, String filePath, MCQ mcq) {
        // A second note for the same mcq_id breaks the primary key; insert then returns -1 instead
        // of throwing.
        return getWritableDatabase().insert(NOTES, null, note(mcqId, noteDesc, filePath, mcq));
    }

    /** The number of rows changed. */
    public int updateNote(String mcqId, String noteDesc, String filePath, MCQ mcq) {
        // Rewrites every column of the matching row; for an id with no note it changes 0 rows and
        // adds nothing.
        return getWritableDatabase().update(NOTES, note(mcqId, noteDesc, filePath, mcq), "mcq_id = ?", new String[]{mcqId});
    }

    /** The number of rows deleted. */
    public int deleteNoteByMcqId(String mcqId) {
        return getWritableDatabase().delete(NOTES, "mcq_id = ?", new String[]{mcqId});
    }

    private ContentValues note(String mcqId, String noteDesc, String filePath, MCQ mcq) {
        ContentValues values = new ContentValues();
        values.put("mcq_id", mcqId);
        values.put("note_desc", noteDesc);
        values.put("file_path", filePath);
        // The question is stored as Gson JSON; read parses it back into an MCQ.
        values.put("mcq", gson.toJson(mcq));
        return values;
    }

    private MyNoteModel read(Cursor c) {
        // Columns are found by name, so their order in the table does not matter, and a missing
        // column throws.
        return new MyNoteModel(c.getString(c.getColumnIndexOrThrow("file_path")),
                c.getString(c.getColumnIndexOrThrow("mcq_id")),
                c.getString(c.getColumnIndexOrThrow("note_desc")),
                gson.fromJson(c.getString(c.getColumnIndexOrThrow("mcq")), MCQ.class));
    }
}

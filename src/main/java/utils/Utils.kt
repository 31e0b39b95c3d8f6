package utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.io.File

/**
 * Small helpers the screens share: messages, e-mail check, keyboard, debug log and picked files.
 */
object Utils {
    private const val TAG = "ITI"

    fun showToast(activity: Activity, message: String?) {
        // A null message is shown as an empty toast rather than throwing.
        Toast.makeText(activity, message ?: "", Toast.LENGTH_SHORT).show()
    }

    fun isValidEmail(email: String): Boolean =
        android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token, so there is nothing to hide.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun log(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    /**
     * A file Uri gives its own path; a content Uri (from the picker) is copied into the app's
     * cache under its display name, and that copy's path is returned.
     */
    fun getPathFromUri(activity: Activity, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        // The name used when the provider gives no display name.
        var name = uri.lastPathSegment ?: "attachment"
        activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        // A null stream from the provider gives null, and nothing is written to the cache.
        val input = activity.contentResolver.openInputStream(uri) ?: return null
        // Only the last path segment of the name is kept, so the copy always lands directly in
        // cacheDir. A later file with the same name overwrites the earlier copy.
        val file = File(activity.cacheDir, File(name).name)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }
}

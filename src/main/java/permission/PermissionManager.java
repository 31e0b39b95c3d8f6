package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import util.CounterStore;

/**
 * Asks for the runtime permissions it is given and tells whether all of them were granted.
 */
public final class PermissionManager {
    private final Activity activity;
    private final List<String> permissions;
    private final int requestCode;

    public PermissionManager(Activity activity, List<String> permissions, int requestCode, CounterStore store) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            // One missing permission gives false; an empty list gives true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions() {
        // The answer comes back in the activity's onRequestPermissionsResult, which should hand it
        // to processResult with the same code.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    /** True when the result is this manager's request and every permission in it was granted. */
    public boolean processResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was cancelled or interrupted, so it counts as not
        // granted. A result for another code is not this manager's and also gives false.
        if (requestCode != this.requestCode || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

/* Stand-in for Google Play services (not served as called): how a connection attempt ended; 0 is success. */
package common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final ConnectionResult SUCCESS = new ConnectionResult(0);
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this(errorCode, null);
    }

    /** The stand-in offers no resolution to start. */
    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}

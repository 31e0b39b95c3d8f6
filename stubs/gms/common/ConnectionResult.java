/* Stand-in for Google Play services (not served as called): how a connection attempt ended; 0 is success. */
package common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final ConnectionResult SUCCESS = new ConnectionResult(0);
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + "}";
    }
}

/* Stand-in for Google Play services (not served as called): clears the "services unavailable" notification. */
package common;

import android.app.NotificationManager;
import android.content.Context;

public class AvailabilityChecker {
    public static final int NOTIFICATION_ID = 10436;

    public void cancelNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}

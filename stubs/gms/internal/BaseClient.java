/* Stand-in for Google Play services (not served as called): a client's report of its service binding. */
package internal;

import common.ConnectionResult;

public final class BaseClient {
    private BaseClient() {
    }

    public interface ProgressCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }
}

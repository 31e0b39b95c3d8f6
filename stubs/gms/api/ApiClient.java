/* Stand-in for Google Play services (not served as called): the listeners of an API client's connection. */
package api;

import android.os.Bundle;

import common.ConnectionResult;

public interface ApiClient {
    interface ConnectionListener {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    interface FailureListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

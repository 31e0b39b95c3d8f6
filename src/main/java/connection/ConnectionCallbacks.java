/*
 * Adds a failure report that also carries the API and its autoConnect flag to the standard
 * connection callbacks.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import api.Api;

public interface ConnectionCallbacks extends GoogleApiClient.ConnectionCallbacks {
   void onApiFailure(ConnectionResult result, Api<?> api, boolean autoConnect);
}

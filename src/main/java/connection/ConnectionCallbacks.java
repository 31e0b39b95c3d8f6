package connection;

import api.Api;
import api.ApiClient;
import common.ConnectionResult;

public interface ConnectionCallbacks extends ApiClient.ConnectionListener {
   /**
    * Carries the API and the autoConnect flag so the state can tell which client failed.
    */
   void onApiFailure(ConnectionResult result, Api<?> api, boolean autoConnect);
}

package connection;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import api.Api;

/**
 * One state of ConnectionManager: idle, connecting, or connected (ConnectedState). The manager
 * hands every event and call to its current state.
 */
public interface ConnectionState {
   /**
    * Only the connecting state keeps the bundle. The other states ignore it.
    */
   void onConnected(Bundle bundle);

   void onConnectionSuspended(int cause);

   /** Runs once when the manager switches to this state. */
   void begin();

   /**
    * This is a no-op while connecting. In connected it acts only after a deferred disconnect.
    */
   void connect();

   /** True when the clients were let go at once; false when that was put off. */
   boolean disconnect();

   /**
    * Only the connecting state acts on this. The idle and connected states ignore it.
    */
   void onConnectionFailed(ConnectionResult result, Api<?> api, boolean autoConnect);

   <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T execute(T apiCall);
}

/*
 * Receives GoogleApiClient connection events for one API and forwards them to a
 * ConnectionCallbacks target attached later through setCallbacks. A failure is forwarded as
 * onApiFailure, with this forwarder's api and autoConnect values added. ConnectionManager attaches
 * itself to each forwarder in its constructor.
 */
package connection;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

import api.Api;

public final class CallbackForwarder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   public ConnectionCallbacks callbacks;
   public final Api<?> api;
   public final boolean autoConnect;


   public CallbackForwarder(Api<?> api, boolean autoConnect) {
	  this.api = api;
	  this.autoConnect = autoConnect;
   }

   @Override
   public final void onConnected(Bundle bundle) {
	  this.getCallbacks().onConnected(bundle);
   }

   @Override
   public final void onConnectionFailed(ConnectionResult result) {
	  this.getCallbacks().onApiFailure(result, this.api, this.autoConnect);
   }

   public final void setCallbacks(ConnectionCallbacks callbacks) {
	  this.callbacks = callbacks;
   }

   public final ConnectionCallbacks getCallbacks() {
	  // checkNotNull throws if no target was attached, so an event arriving before setCallbacks
	  // fails here rather than being dropped.
	  Preconditions.checkNotNull(this.callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
	  return this.callbacks;
   }

   @Override
   public final void onConnectionSuspended(int cause) {
	  this.getCallbacks().onConnectionSuspended(cause);
   }
}

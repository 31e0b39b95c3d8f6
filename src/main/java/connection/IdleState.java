/*
 * The manager's resting state: connect switches it to connecting, disconnect has nothing to hold
 * back, calls are refused, and connection events from clients are ignored.
 */
package connection;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import api.Api;

/**
 * Not connected: connect starts connecting, and calls are refused until connected.
 */
public final class IdleState implements ConnectionState {
   public final ConnectionManager manager;

   public IdleState(ConnectionManager manager) {
	  this.manager = manager;
   }

   @Override
   public void onConnected(Bundle bundle) {
   }

   @Override
   public void onConnectionSuspended(int cause) {
   }

   @Override
   public void begin() {
   }

   @Override
   public void connect() {
	  // The connecting state's begin, run on the switch, then starts the clients.
	  manager.switchToConnecting();
   }

   @Override
   public boolean disconnect() {
	  // Nothing is connected, so disconnect always reports the clients as let go at once.
	  return true;
   }

   @Override
   public void onConnectionFailed(ConnectionResult result, Api<?> api, boolean autoConnect) {
   }

   @Override
   public <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T execute(T apiCall) {
	  // Throws rather than queueing, so a call made before connect fails immediately.
	  throw new IllegalStateException("GoogleApiClient is not connected yet.");
   }
}

/*
 * Drives a ConnectionManager through connecting. begin asks the client of every requested API to
 * connect, each with a ServiceBindingCallback, and sets remaining to the number of requests. Each
 * report reaching onConnectionFailed counts that down, and only the first failure is kept. At
 * zero, advance moves the manager to connected, handing the listener the stored hint, or to failed
 * with that first result. step guards the count so that reports after the switch are dropped.
 */
package connection;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;

import java.util.Map;
import java.util.concurrent.locks.Lock;

import api.Api;
import signin.SignInClient;

/**
 * Connecting: each requested API's client is connected and reports its binding through a
 * ServiceBindingCallback. When all have reported, the manager is connected and tells its listener,
 * or failed with the first failure.
 */
public final class ConnectingState implements ConnectionState {
   public final ConnectionManager manager;
   public final ClientSettings clientSettings;
   public final Map<Api<?>, Boolean> requestedApis;
   public final GoogleApiAvailabilityLight availability;
   public final Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;
   public final Lock lock;
   public final Context context;
   /**
    * Stays 0 while reports are still counted; advance raises it, so any later report finds a step
    * other than 0.
    */
   public int step;
   /**
    * Reports still awaited, set from requestedApis in begin; with three APIs it starts at 3, and
    * the third report brings it to 0.
    */
   public int remaining;
   /**
    * The first failure reported, or null while none has failed.
    */
   public ConnectionResult failure;
   /** The connection hint a client gave while connecting, handed to the listener once connected. */
   public Bundle connectionHint;

   public ConnectingState(ConnectionManager manager, ClientSettings clientSettings, Map<Api<?>, Boolean> requestedApis, GoogleApiAvailabilityLight availability, Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder, Lock lock, Context context) {
	  this.manager = manager;
	  this.clientSettings = clientSettings;
	  this.requestedApis = requestedApis;
	  this.availability = availability;
	  this.clientBuilder = clientBuilder;
	  this.lock = lock;
	  this.context = context;
   }

   public static GoogleApiAvailabilityLight getAvailability(ConnectingState state) {
	  return state.availability;
   }

   public static Context getContext(ConnectingState state) {
	  return state.context;
   }

   public static ConnectionManager getManager(ConnectingState state) {
	  return state.manager;
   }

   public static Lock getLock(ConnectingState state) {
	  return state.lock;
   }

   public static boolean isAtStep(ConnectingState state, int step) {
	  return state.step == step;
   }

   /** The first failure is the one reported. */
   public static void handleFailure(ConnectingState state, ConnectionResult result, Api<?> api, boolean autoConnect) {
	  if (state.failure == null) {
		 state.failure = result;
	  }
   }

   /** Counts one client as reported; true when it was the last. */
   public static boolean allClientsReported(ConnectingState state) {
	  // Decrements first and then compares: with remaining 1 this report makes 0 and returns true,
	  // and <= also holds for a count already below zero.
	  return --state.remaining <= 0;
   }

   public static void advance(ConnectingState state) {
	  // Raising step before switching means a report arriving afterwards fails isAtStep(state, 0)
	  // and cannot advance the manager a second time.
	  state.step++;
	  if (state.failure == null) {
		 // The manager is switched before the listener is called, so the listener already sees it
		 // connected.
		 state.manager.switchToConnected();
		 state.manager.statusListener.onConnected(state.connectionHint);
	  } else {
		 state.manager.switchToFailed(state.failure);
	  }
   }

   @Override
   public void begin() {
	  Executors.getExecutor().execute(new ConnectingRunnable(this));
	  remaining = requestedApis.size();
	  // With no APIs requested there is nothing to wait for: advance runs at once and, with no
	  // failure, the manager goes straight to connected with a null hint.
	  if (remaining == 0) {
		 advance(this);
		 return;
	  }
	  for (Map.Entry<Api<?>, Boolean> requested : requestedApis.entrySet()) {
		 // The client is found by the API's client key among the manager's clients; the map's
		 // Boolean is handed to the callback as it stands.
		 Api.Client client = manager.clients.get(requested.getKey().getClientKey());
		 client.connect(new ServiceBindingCallback(this, requested.getKey(), requested.getValue()));
	  }
   }

   @Override
   public void onConnected(Bundle bundle) {
	  // Only stored here; advance passes it to the listener once every client has reported.
	  connectionHint = bundle;
   }

   @Override
   public void onConnectionSuspended(int cause) {
	  // A suspension during connecting fails the whole attempt with INTERNAL_ERROR.
	  manager.switchToFailed(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
   }

   /**
    * Connecting is already under way, so a further connect does nothing.
    */
   @Override
   public void connect() {
   }

   @Override
   public boolean disconnect() {
	  // Disconnecting mid-connect moves to failed with no result and reports the clients as let go
	  // at once.
	  manager.switchToFailed(null);
	  return true;
   }

   @Override
   public void onConnectionFailed(ConnectionResult result, Api<?> api, boolean autoConnect) {
	  // Reports are counted only at step 0; after advance they change nothing.
	  if (isAtStep(this, 0)) {
		 handleFailure(this, result, api, autoConnect);
		 if (allClientsReported(this)) {
			advance(this);
		 }
	  }
   }

   @Override
   public <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T execute(T apiCall) {
	  // Calls are refused outright rather than queued until connected.
	  throw new IllegalStateException("GoogleApiClient is not connected yet.");
   }
}

/*
 * Connection state used once the manager is connected. It runs API calls directly on their clients
 * and turns a DeadObjectException into a queued suspend. Disconnecting takes two phases while
 * calls are pending: disconnect releases them and sets retryPending, then connect or
 * finishDisconnect clears the flag. Only after that can disconnect move the manager to idle.
 */
package connection;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.Set;

import api.Api;

public final class ConnectedState implements ConnectionState {
   public final ConnectionManager manager;
   /**
    * True while a disconnect is deferred because pending operations existed. While it is set,
    * disconnect returns false, and onConnectionSuspended passes its value to the listener.
    */
   public boolean retryPending = false;


   public ConnectedState(ConnectionManager manager) {
	  this.manager = manager;
   }

   public static ConnectionManager getManager(ConnectedState state) {
	  return state.manager;
   }

   @Override
   public final void onConnected(Bundle bundle) {
   }

   @Override
   public final void onConnectionSuspended(int cause) {
	  // Suspension drops straight to idle with no failure result recorded.
	  this.manager.switchToFailed(null);
	  this.manager.statusListener.onConnectionSuspended(cause, this.retryPending);
   }

   @Override
   public final void begin() {
   }

   @Override
   public final void connect() {
	  // A pending deferred disconnect is cancelled, and a ResetTask is queued to report connected
	  // to the status listener. With no deferral, nothing happens.
	  if(this.retryPending) {
		 this.retryPending = false;
		 this.manager.enqueueTask(new ResetTask(this, this));
	  }

   }

   @Override
   public final boolean disconnect() {
	  if(this.retryPending) {
		 return false;
	  } else {
		 Set<PendingOperation> operations = this.manager.client.pendingOperations;
		 // With two pending operations, both are released, retryPending becomes true and false is
		 // returned, so the state stays connected. With none, the manager goes idle and true lets
		 // the caller clear clientsByKey.
		 if(operations != null && !operations.isEmpty()) {
			this.retryPending = true;
			Iterator<PendingOperation> iterator = operations.iterator();

			while(iterator.hasNext()) {
			   PendingOperation operation = iterator.next();
			   operation.release();
			}

			return false;
		 } else {
			this.manager.switchToFailed(null);
			return true;
		 }
	  }
   }

   @Override
   public final void onConnectionFailed(ConnectionResult result, Api<?> api, boolean autoConnect) {
   }

   @Override
   public final <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T execute(T apiCall) {
	  try {
		 // The call is registered with the tracker before it runs, so it is tracked even when it
		 // is failed below.
		 this.manager.client.callTracker.add(apiCall);
		 ClientContext client = this.manager.client;
		 Api.ClientKey key = apiCall.getClientKey();
		 Api.Client apiClient = client.clients.get(key);
		 Preconditions.checkNotNull(apiClient, "Appropriate Api was not requested.");
		 // A client that is not connected and already has an entry in clientsByKey gets API_NOT_CONNECTED
		 // instead of running the call.
		 if(!apiClient.isConnected() && this.manager.clientsByKey.containsKey(apiCall.getClientKey())) {
			apiCall.setFailedResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
		 } else {
			apiCall.run(apiClient);
		 }
	  } catch (DeadObjectException e) {
		 // A dead remote binder is not thrown to the caller. A SuspendTask is queued to suspend on
		 // the handler thread, and the call is returned as it stands.
		 this.manager.enqueueTask(new SuspendTask(this, this));
	  }

	  return apiCall;
   }

   public final void finishDisconnect() {
	  // Acts only after a deferred disconnect. It clears the flag and releases the tracker, then
	  // calls disconnect again. That call goes idle if no operations remain or defers once more if
	  // some do.
	  if(this.retryPending) {
		 this.retryPending = false;
		 this.manager.client.callTracker.release();
		 this.disconnect();
	  }

   }
}

/*
 * Receives a service-binding report for one API client and feeds it to the ConnectingState it was
 * created for. It reaches that state through a weak reference, so the callback does not keep it
 * alive. A failed result is recorded through handleFailure, and once every client has reported,
 * the state advances.
 */
package connection;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;

import java.lang.ref.WeakReference;

import api.Api;

public final class ServiceBindingCallback implements BaseGmsClient.ConnectionProgressReportCallbacks {
   public final Api<?> api;
   public final boolean autoConnect;
   public final WeakReference<ConnectingState> managerRef;


   public ServiceBindingCallback(ConnectingState state, Api<?> api, boolean autoConnect) {
	  this.managerRef = new WeakReference<>(state);
	  this.api = api;
	  this.autoConnect = autoConnect;
   }

   public static boolean isAutoConnect(ServiceBindingCallback callback) {
	  return callback.autoConnect;
   }

   @Override
   public final void onReportServiceBinding(ConnectionResult result) {
	  // If the state has already been collected, the report is dropped silently.
	  ConnectingState state = this.managerRef.get();
	  if(state != null) {
		 boolean onHandlerThread;
		 if(Looper.myLooper() == ConnectingState.getManager(state).client.getLooper()) {
			onHandlerThread = true;
		 } else {
			onHandlerThread = false;
		 }

		 // checkState throws IllegalStateException when the report arrives off the client's looper
		 // thread.
		 Preconditions.checkState(onHandlerThread, "onReportServiceBinding must be called on the GoogleApiClient handler thread");
		 ConnectingState.getLock(state).lock();

		 try {
			// Reports are acted on only while the state is at step 0. One arriving after the state
			// has moved on is ignored, even if it is a failure.
			if(ConnectingState.isAtStep(state, 0)) {
			   if(!result.isSuccess()) {
				  ConnectingState.handleFailure(state, result, this.api, this.autoConnect);
			   }

			   if(ConnectingState.allClientsReported(state)) {
				  ConnectingState.advance(state);
			   }
			}
		 } finally {
			ConnectingState.getLock(state).unlock();
		 }
	  }
   }
}

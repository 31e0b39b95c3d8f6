/*
 * Drives a group of API clients through a state machine of IdleState, ConnectingState and
 * ConnectedState, held in the volatile state field. Forwarder events, API calls and control
 * requests are delegated to the current state, mostly under the shared lock. The switchTo methods
 * replace the state, call begin on it and signal connectionCondition, which lets blockingConnect
 * stop waiting. Deferred work goes through StateHandler as message 1 for tasks and message 2 for
 * rethrown failures.
 */
package connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.signin.SignInOptions;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import api.Api;
import signin.SignInClient;

public final class ConnectionManager implements ConnectionController, ConnectionCallbacks {
   /**
    * Holds a ConnectionResult per client key. ConnectedState.execute consults it for disconnected
    * clients, and clearClientsIfIdle empties it only after a completed disconnect.
    */
   public final Map<Api.ClientKey<?>, ConnectionResult> clientsByKey = new HashMap<>();
   public int pendingCount;
   public final ClientContext client;
   public final Condition connectionCondition;
   public final Context context;
   public final GoogleApiAvailabilityLight availability;
   public final Map<Api.ClientKey<?>, Api.Client> clients;
   public final ClientSettings clientSettings;
   public final Map<Api<?>, Boolean> requestedApis;
   public final Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;
   /**
    * Overwritten on every switchToFailed call, even with null, so it always describes the most
    * recent move to idle.
    */
   public ConnectionResult failureResult = null;
   public final StatusListener statusListener;
   public final StateHandler handler;
   public final Lock lock;
   /**
    * Volatile so isConnected can read it without the lock. The switchTo methods replace it while
    * holding the lock.
    */
   @NotOnlyInitialized
   public volatile ConnectionState state;


   public ConnectionManager(Context context, ClientContext client, Lock lock, Looper looper, GoogleApiAvailabilityLight availability, Map<Api.ClientKey<?>, Api.Client> clients, ClientSettings clientSettings, Map<Api<?>, Boolean> requestedApis, Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder, ArrayList<CallbackForwarder> forwarders, StatusListener statusListener) {
	  this.context = context;
	  this.lock = lock;
	  this.availability = availability;
	  this.clients = clients;
	  this.clientSettings = clientSettings;
	  this.requestedApis = requestedApis;
	  this.clientBuilder = clientBuilder;
	  this.client = client;
	  this.statusListener = statusListener;
	  int count = forwarders.size();

	  // Attaching every forwarder here satisfies the check in CallbackForwarder.getCallbacks,
	  // which would otherwise throw on the first event.
	  for(int i = 0; i < count; ++i) {
		 forwarders.get(i).setCallbacks(this);
	  }

	  this.handler = new StateHandler(this, looper);
	  // The condition comes from the same lock, so blockingConnect can await it while holding that
	  // lock. The manager then starts in IdleState.
	  this.connectionCondition = lock.newCondition();
	  this.state = new IdleState(this);
   }

   public static ConnectionState getState(ConnectionManager manager) {
	  return manager.state;
   }

   public static Lock getLock(ConnectionManager manager) {
	  return manager.lock;
   }

   @Override
   public final void onConnected(Bundle bundle) {
	  // Events from client threads take the lock, so the state cannot be replaced while it handles
	  // them.
	  this.lock.lock();

	  try {
		 this.state.onConnected(bundle);
	  } finally {
		 this.lock.unlock();
	  }

   }

   @Override
   @GuardedBy("mLock")
   public final ConnectionResult blockingConnect() {
	  // Caller must hold the lock. The method waits while the state is ConnectingState and returns
	  // early with INTERRUPTED if the thread is interrupted.
	  this.resetState();

	  // The loop re-checks after every signal from a switchTo method, so a spurious wakeup simply
	  // waits again.
	  while(this.state instanceof ConnectingState) {
		 try {
			this.connectionCondition.await();
		 } catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new ConnectionResult(ConnectionResult.INTERRUPTED, null);
		 }
	  }

	  // Reaching ConnectedState, which isConnected reports as connected, counts as success.
	  if(this.state instanceof ConnectedState) {
		 return ConnectionResult.RESULT_SUCCESS;
	  } else {
		 ConnectionResult result = this.failureResult;
		 // switchToFailed(null) leaves failureResult null, and the result is then CANCELED.
		 return result != null?result:new ConnectionResult(ConnectionResult.CANCELED, null);
	  }
   }

   @Override
   public final boolean hasAccessFor(SignInListener listener) {
	  // Returns false for any listener.
	  return false;
   }

   @Override
   @GuardedBy("mLock")
   public final void reconnect() {
	  // Only ConnectedState acts on this. In any other state the call does nothing.
	  ConnectionState current = this.state;
	  if(current instanceof ConnectedState) {
		 ((ConnectedState)current).finishDisconnect();
	  }

   }

   @Override
   public final void connect() {
   }

   @Override
   @GuardedBy("mLock")
   public final void resetState() {
	  // Delegates to the current state's connect. In ConnectedState this cancels a deferred
	  // disconnect rather than opening a new connection.
	  this.state.connect();
   }

   @Override
   @GuardedBy("mLock")
   public final void clearClientsIfIdle() {
	  // clientsByKey is kept when the state defers the disconnect and returns false.
	  if(this.state.disconnect()) {
		 this.clientsByKey.clear();
	  }

   }

   @Override
   public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
	  // String.valueOf prints a null prefix as "null" instead of throwing, and each client's dump
	  // is indented two spaces deeper than its API name.
	  String innerPrefix = String.valueOf(prefix).concat("  ");
	  writer.append(prefix).append("mState=").println(this.state);
	  Iterator<Api<?>> apis = this.requestedApis.keySet().iterator();

	  while(apis.hasNext()) {
		 Api<?> api = apis.next();
		 writer.append(prefix).append(api.getName()).println(":");
		 Api.Client apiClient = this.clients.get(api.getClientKey());
		 // checkNotNull throws if a requested API has no client in the clients map.
		 Preconditions.checkNotNull(apiClient).dump(innerPrefix, fd, writer, args);
	  }

   }

   @Override
   public final boolean isConnected() {
	  return this.state instanceof ConnectedState;
   }

   @Override
   @GuardedBy("mLock")
   public final <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T executeApiCall(T apiCall) {
	  // The call is marked first, then the current state decides whether to run it or fail it.
	  apiCall.markIfOnTransformThread();
	  return this.state.execute(apiCall);
   }

   @Override
   public final void onConnectionSuspended(int cause) {
	  this.lock.lock();

	  try {
		 this.state.onConnectionSuspended(cause);
	  } finally {
		 this.lock.unlock();
	  }

   }

   public final void switchToConnected() {
	  this.lock.lock();

	  try {
		 // The client is notified before the state changes. begin then runs and waiters are woken
		 // while the lock is still held.
		 this.client.notifyConnected();
		 this.state = new ConnectedState(this);
		 this.state.begin();
		 this.connectionCondition.signalAll();
	  } finally {
		 this.lock.unlock();
	  }

   }

   public final void switchToConnecting() {
	  this.lock.lock();

	  try {
		 // A new ConnectingState is built on each switch from the manager's settings, requested
		 // APIs and lock, so no progress carries over from an earlier attempt.
		 this.state = new ConnectingState(this, this.clientSettings, this.requestedApis, this.availability, this.clientBuilder, this.lock, this.context);
		 this.state.begin();
		 this.connectionCondition.signalAll();
	  } finally {
		 this.lock.unlock();
	  }

   }

   public final void switchToFailed(ConnectionResult result) {
	  this.lock.lock();

	  try {
		 // Any earlier failure result is replaced, even by null.
		 this.failureResult = result;
		 this.state = new IdleState(this);
		 this.state.begin();
		 this.connectionCondition.signalAll();
	  } finally {
		 this.lock.unlock();
	  }

   }

   public final void enqueueTask(ConnectionTask task) {
	  // Message what 1 carries the task, which StateHandler runs with this manager on the
	  // handler's looper thread.
	  Message message = this.handler.obtainMessage(1, task);
	  this.handler.sendMessage(message);
   }

   public final void enqueueFailure(RuntimeException failure) {
	  // Message what 2 makes StateHandler throw the exception on its own thread instead of the
	  // caller's.
	  Message message = this.handler.obtainMessage(2, failure);
	  this.handler.sendMessage(message);
   }

   @Override
   public final void onApiFailure(ConnectionResult result, Api<?> api, boolean autoConnect) {
	  this.lock.lock();

	  try {
		 this.state.onConnectionFailed(result, api, autoConnect);
	  } finally {
		 this.lock.unlock();
	  }

   }
}

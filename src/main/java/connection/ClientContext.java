package connection;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.Api;

/**
 * The API client a ConnectionManager serves: its looper, its clients, the operations that put a
 * disconnect off, and the calls made while connected.
 */
public class ClientContext {
   public final Looper looper;
   public final Map<Api.ClientKey<?>, Api.Client> clients;
   /**
    * This may be null. ConnectedState.disconnect treats null like an empty set.
    */
   public final Set<PendingOperation> pendingOperations;
   /**
    * There is one tracker per context, shared by every connection the context goes through.
    */
   public final CallTracker callTracker = new CallTracker();

   public ClientContext(Looper looper, Map<Api.ClientKey<?>, Api.Client> clients, Set<PendingOperation> pendingOperations) {
	  this.looper = looper;
	  this.clients = clients;
	  this.pendingOperations = pendingOperations;
   }

   public Looper getLooper() {
	  return looper;
   }

   /** Called each time the manager becomes connected: calls tracked on an earlier connection go. */
   public void notifyConnected() {
	  callTracker.release();
   }

   /** The calls made while connected, until released. */
   public static final class CallTracker {
	  public final List<com.google.android.gms.common.api.internal.ApiMethodImpl<?, ?>> calls = new ArrayList<>();

	  /**
	   * A plain ArrayList with no locking of its own. Duplicates are kept, so a call added twice
	   * is listed twice.
	   */
	  public void add(com.google.android.gms.common.api.internal.ApiMethodImpl<?, ?> call) {
		 calls.add(call);
	  }

	  /**
	   * This only forgets the calls. They are not cancelled and get no result from here.
	   */
	  public void release() {
		 calls.clear();
	  }
   }
}

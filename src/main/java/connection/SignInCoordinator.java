/*
 * Routes a sign-in response to the client's callbacks: a successful result grants access through
 * the stored accessor for the stored scopes, and any other result goes to onConnectionFailed
 * unchanged.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

import auth.SignInResponse;

/**
 * Hands a sign-in's answer to the client's callbacks: access for the requested scopes, or the
 * failure.
 */
public final class SignInCoordinator {
   public final ClientCallbacks callbacks;
   public final IAccountAccessor accessor;
   public final Set<Scope> scopes;

   public SignInCoordinator(ClientCallbacks callbacks, IAccountAccessor accessor, Set<Scope> scopes) {
	  this.callbacks = callbacks;
	  this.accessor = accessor;
	  this.scopes = scopes;
   }

   public static void handleSignInResponse(SignInCoordinator coordinator, SignInResponse response) {
	  ConnectionResult result = response.getConnectionResult();
	  // Only the response's ConnectionResult picks the branch; the accessor and scopes given at
	  // construction are passed on as they are.
	  if (result.isSuccess()) {
		 coordinator.callbacks.onAccessGranted(coordinator.accessor, coordinator.scopes);
	  } else {
		 coordinator.callbacks.onConnectionFailed(result);
	  }
   }

   public static ClientCallbacks getClientCallbacks(SignInCoordinator coordinator) {
	  return coordinator.callbacks;
   }
}

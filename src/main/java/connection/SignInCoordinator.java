package connection;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import auth.SignInResponse;
import common.ConnectionResult;
import internal.AccountAccessor;

/**
 * Hands a sign-in's answer to the client's callbacks: access for the requested scopes, or the
 * failure.
 */
public final class SignInCoordinator {
   public final ClientCallbacks callbacks;
   public final AccountAccessor accessor;
   public final Set<Scope> scopes;

   public SignInCoordinator(ClientCallbacks callbacks, AccountAccessor accessor, Set<Scope> scopes) {
	  this.callbacks = callbacks;
	  this.accessor = accessor;
	  this.scopes = scopes;
   }

   public static void handleSignInResponse(SignInCoordinator coordinator, SignInResponse response) {
	  ConnectionResult result = response.getConnectionResult();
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

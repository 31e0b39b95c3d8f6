/*
 * When run, reports a SIGN_IN_REQUIRED failure to the owner's client callbacks, building a fresh
 * ConnectionResult with no resolution each time.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;

public final class ClientFailureRunnable implements Runnable {
   public final SignInCoordinator owner;


   public ClientFailureRunnable(SignInCoordinator owner) {
	  this.owner = owner;
   }

   @Override
   public final void run() {
	  SignInCoordinator.getClientCallbacks(this.owner).onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
   }
}

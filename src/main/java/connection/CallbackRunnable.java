/*
 * When run, hands the stored SignInResponse to SignInCoordinator.handleSignInResponse for its
 * owner, on whichever thread executes the runnable.
 */
package connection;

import auth.SignInResponse;

public final class CallbackRunnable implements Runnable {
   public final SignInResponse callback;
   public final SignInCoordinator owner;


   public CallbackRunnable(SignInCoordinator owner, SignInResponse callback) {
	  this.owner = owner;
	  this.callback = callback;
   }

   @Override
   public final void run() {
	  SignInCoordinator.handleSignInResponse(this.owner, this.callback);
   }
}

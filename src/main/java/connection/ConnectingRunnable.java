/*
 * When run, asks the connecting state's availability helper to cancel availability error
 * notifications for that state's context.
 */
package connection;

public final class ConnectingRunnable implements Runnable {
   public final ConnectingState owner;


   public ConnectingRunnable(ConnectingState owner) {
	  this.owner = owner;
   }

   @Override
   public final void run() {
	  ConnectingState state = this.owner;
	  ConnectingState.getAvailability(state).cancelAvailabilityErrorNotifications(ConnectingState.getContext(state));
   }
}

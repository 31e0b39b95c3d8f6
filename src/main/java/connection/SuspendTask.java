package connection;

/**
 * Queued by ConnectedState.execute after a DeadObjectException. When performed, it calls
 * onConnectionSuspended with cause 1 on that state.
 */
public final class SuspendTask extends ConnectionTask {
   public final ConnectedState state;


   public SuspendTask(ConnectedState state, ConnectionState connectionState) {
	  super(connectionState);
	  this.state = state;
   }

   @Override
   public final void perform() {
	  this.state.onConnectionSuspended(1);
   }
}

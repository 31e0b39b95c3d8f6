package connection;

public final class ResetTask extends ConnectionTask {
   public final ConnectedState state;


   public ResetTask(ConnectedState state, ConnectionState connectionState) {
	  super(connectionState);
	  this.state = state;
   }

   /**
    * Queued by ConnectedState.connect. It reports connected, with no bundle, to the manager's
    * status listener.
    */
   @Override
   public final void perform() {
	  ConnectedState.getManager(this.state).statusListener.onConnected(null);
   }
}

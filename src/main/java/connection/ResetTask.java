package connection;

public final class ResetTask extends ConnectionTask {
   public final DisconnectingState state;


   public ResetTask(DisconnectingState state, ConnectionState connectionState) {
	  super(connectionState);
	  this.state = state;
   }

   /**
    * Queued by DisconnectingState.connect. It reports connected, with no bundle, to the manager's
    * status listener.
    */
   @Override
   public final void perform() {
	  DisconnectingState.getManager(this.state).statusListener.onConnected(null);
   }
}

package connection;

/**
 * Work queued to the manager's handler that only runs if the manager is still in the state it
 * was queued from.
 */
public abstract class ConnectionTask {
   public final ConnectionState state;

   protected ConnectionTask(ConnectionState state) {
	  this.state = state;
   }

   public abstract void perform();

   /**
    * The state is compared by identity. A task queued from a state the manager has since left is
    * dropped.
    */
   public final void run(ConnectionManager manager) {
	  ConnectionManager.getLock(manager).lock();
	  // The lock is held throughout perform and released even if perform throws.
	  try {
		 if (ConnectionManager.getState(manager) == state) {
			perform();
		 }
	  } finally {
		 ConnectionManager.getLock(manager).unlock();
	  }
   }
}

/*
 * Runs ClientConnector.completeConnect while holding the connector's lock. The lock is released in
 * finally, so an exception from completeConnect cannot leave it held.
 */
package connection;

public final class ClientConnectRunnable implements Runnable {
   public final ClientConnector owner;


   public ClientConnectRunnable(ClientConnector owner) {
	  this.owner = owner;
   }

   @Override
   public final void run() {
	  ClientConnector.getLock(this.owner).lock();
	  try {
		 ClientConnector.completeConnect(this.owner);
	  } finally {
		 ClientConnector.getLock(this.owner).unlock();
	  }

   }
}

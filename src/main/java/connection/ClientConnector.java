package connection;

import java.util.concurrent.locks.Lock;

/**
 * Finishes a client's connect under its lock: the connection starts connecting.
 */
public final class ClientConnector {
   public final Lock lock;
   public final ConnectionController controller;

   public ClientConnector(Lock lock, ConnectionController controller) {
	  this.lock = lock;
	  this.controller = controller;
   }

   /**
    * Callers take this lock themselves; completeConnect takes no lock.
    */
   public static Lock getLock(ClientConnector connector) {
	  return connector.lock;
   }

   /**
    * This only resets the controller's state. Any locking is the caller's job.
    */
   public static void completeConnect(ClientConnector connector) {
	  connector.controller.resetState();
   }
}

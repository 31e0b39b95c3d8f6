package connection;

/**
 * Work under way that puts a disconnect off until it is released.
 */
public interface PendingOperation {
   /**
    * ConnectedState calls this on every pending operation when it defers a disconnect. It may call
    * it again on a retry.
    */
   void release();
}

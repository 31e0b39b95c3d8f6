package connection;

import android.os.Bundle;

/**
 * Hears when the connection is made again and when it is suspended.
 */
public interface StatusListener {
   void onConnected(Bundle bundle);

   /**
    * retryPending is true when the suspension arrived while a disconnect was deferred.
    */
   void onConnectionSuspended(int cause, boolean retryPending);
}

package connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import api.Api;

/**
 * What an API client asks of its connection: connect (blocking or not), disconnect, run calls.
 */
public interface ConnectionController {
   /**
    * This waits for the connect to finish and returns its result rather than reporting through
    * callbacks.
    */
   ConnectionResult blockingConnect();

   boolean hasAccessFor(SignInListener listener);

   void reconnect();

   void connect();

   /**
    * ClientConnector.completeConnect calls this, and its own documentation says the connection
    * then starts connecting.
    */
   void resetState();

   void clearClientsIfIdle();

   void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

   boolean isConnected();

   <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.ApiMethodImpl<? extends Result, A>> T executeApiCall(T apiCall);
}

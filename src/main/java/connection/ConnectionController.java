package connection;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import api.Api;
import api.Result;
import common.ConnectionResult;

/**
 * What an API client asks of its connection: connect (blocking or not), disconnect, run calls.
 */
public interface ConnectionController {
   ConnectionResult blockingConnect();

   boolean hasAccessFor(SignInListener listener);

   void reconnect();

   void connect();

   void resetState();

   void clearClientsIfIdle();

   void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

   boolean isConnected();

   <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T executeApiCall(T apiCall);
}

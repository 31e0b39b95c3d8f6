/*
 * Receives either an account accessor with its granted scopes or a ConnectionResult describing a
 * failure. ClientFailureRunnable uses the failure path.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ClientCallbacks {
   void onAccessGranted(IAccountAccessor accessor, Set<Scope> scopes);

   void onConnectionFailed(ConnectionResult result);
}

package connection;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import common.ConnectionResult;
import internal.AccountAccessor;

/**
 * Sign-in outcome: either account access with the granted scopes, or a failure.
 */
public interface ClientCallbacks {
   void onAccessGranted(AccountAccessor accessor, Set<Scope> scopes);

   void onConnectionFailed(ConnectionResult result);
}

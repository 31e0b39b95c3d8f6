/* Stand-in for Google Play services's sign-in answer (a sign-in service, not rebuilt): how the sign-in ended. */
package auth;

import com.google.android.gms.common.ConnectionResult;

public final class SignInResponse {
    private final ConnectionResult result;

    public SignInResponse(ConnectionResult result) {
        this.result = result;
    }

    public ConnectionResult getConnectionResult() {
        return result;
    }
}

/* Stand-in for Google Play services (not served as called): the exception for a failed call's status. */
package internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class ApiExceptions {
    private ApiExceptions() {
    }

    public static Exception fromStatus(Status status) {
        return new ApiException(status);
    }
}

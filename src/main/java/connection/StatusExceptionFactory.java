package connection;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

/**
 * Turns a failed status into an exception using ApiExceptionUtil.fromStatus.
 */
public class StatusExceptionFactory implements ExceptionFactory {
   @Override
   public final Exception getException(Status status) {
	  return ApiExceptionUtil.fromStatus(status);
   }
}

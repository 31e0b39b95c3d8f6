package connection;

import com.google.android.gms.common.api.Status;

import internal.ApiExceptions;

/**
 * Turns a failed status into an exception using ApiExceptions.fromStatus.
 */
public class StatusExceptionFactory implements ExceptionFactory {
   @Override
   public final Exception getException(Status status) {
	  return ApiExceptions.fromStatus(status);
   }
}

package connection;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed call's status into the exception its caller sees.
 */
public interface ExceptionFactory {
   /**
    * This returns the exception rather than throwing it, so the caller decides when to throw.
    */
   Exception getException(Status status);
}

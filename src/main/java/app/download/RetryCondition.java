/*
 * Decides whether an ApiResponse is acceptable and whether a given exception is worth retrying.
 */
package app.download;

import app.response.ApiResponse;

public interface RetryCondition {
    boolean isValid(ApiResponse response);
    boolean isRetryable(Exception e);
}

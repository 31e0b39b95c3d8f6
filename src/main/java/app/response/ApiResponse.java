package app.response;

/**
 * A server answer as a download's RetryCondition judges it.
 */
public class ApiResponse {
}

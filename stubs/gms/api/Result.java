/* Stand-in for Google Play services (not served as called): the result of an API call. */
package api;

public interface Result {
}

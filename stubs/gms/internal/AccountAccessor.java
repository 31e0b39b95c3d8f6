/* Stand-in for Google Play services (not served as called): access to the signed-in account. */
package internal;

public interface AccountAccessor {
}

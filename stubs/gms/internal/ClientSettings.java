/* Stand-in for Google Play services (not served as called): the settings a client is built with. */
package internal;

public final class ClientSettings {
}

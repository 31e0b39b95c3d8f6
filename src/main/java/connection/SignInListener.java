package connection;

/**
 * Asks whether a connection gives access for a sign-in.
 */
public interface SignInListener {
}

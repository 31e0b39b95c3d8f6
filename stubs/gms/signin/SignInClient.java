/* Stand-in for Google Play services's sign-in client (a sign-in service, not rebuilt): a type only. */
package signin;

public interface SignInClient {
}

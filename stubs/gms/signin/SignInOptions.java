/* Stand-in for Google Play services's sign-in options (a sign-in service, not rebuilt): a type only. */
package signin;

public final class SignInOptions {
}

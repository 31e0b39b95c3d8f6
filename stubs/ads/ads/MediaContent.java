/* Stand-in for the ad SDK's MediaContent (not served): a type the native ad pieces name, nothing more. */
package ads;

public abstract class MediaContent {
}

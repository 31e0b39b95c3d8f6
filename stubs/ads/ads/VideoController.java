/* Stand-in for the ad SDK's VideoController (not served): a type the native ad pieces name, nothing more. */
package ads;

public abstract class VideoController {
}

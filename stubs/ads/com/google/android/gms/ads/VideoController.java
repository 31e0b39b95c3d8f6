/* Stand-in for the ad SDK's VideoController (not served): a type the native ad pieces name, nothing more. */
package com.google.android.gms.ads;

public abstract class VideoController {
}

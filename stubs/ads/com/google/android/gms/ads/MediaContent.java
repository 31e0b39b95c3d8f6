/* Stand-in for the ad SDK's MediaContent (not served): a type the native ad pieces name, nothing more. */
package com.google.android.gms.ads;

public abstract class MediaContent {
}

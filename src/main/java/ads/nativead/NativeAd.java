/*
 * Abstract view of a loaded native ad. Subclasses supply its text assets, icon, image list, price,
 * star rating, extras and video controller. OnNativeAdLoadedListener is the callback that receives
 * a finished instance.
 */
package ads.nativead;

import com.google.android.gms.ads.VideoController;

import java.util.List;

@Deprecated
public abstract class NativeAd {
   public abstract String getAdvertiser();

   public abstract String getBody();

   public abstract String getCallToAction();

   public abstract Object getExtras();

   public abstract String getHeadline();

   public abstract NativeImage getIcon();

   public abstract List<NativeImage> getImages();

   public abstract String getPrice();

   public abstract Double getStarRating();

   public abstract String getStore();

   @Deprecated
   public abstract VideoController getVideoController();

   @Deprecated
   public static interface OnNativeAdLoadedListener {
	  void onNativeAdLoaded(NativeAd nativeAd);
   }
}

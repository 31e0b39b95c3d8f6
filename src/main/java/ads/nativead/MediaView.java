/*
 * A FrameLayout that only stores the image scale type and media content passed to its setters. The
 * class itself does not read them or change its layout or drawing from them.
 */
package ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

@Deprecated
public class MediaView extends FrameLayout {
   public ImageView.ScaleType imageScaleType;
   public MediaContent mediaContent;

   public MediaView(Context context) {
	  super(context);
   }

   public void setImageScaleType(ImageView.ScaleType imageScaleType) {
	  this.imageScaleType = imageScaleType;
   }

   public void setMediaContent(MediaContent mediaContent) {
	  this.mediaContent = mediaContent;
   }
}

/*
 * Immutable set of native ad options assembled through the nested Builder. Callers chain setters
 * on a Builder, then build copies each builder field into a final field of a new NativeAdOptions
 * through the static read accessors. Later builder changes do not affect an options object already
 * built, though the VideoOptions reference is shared with the builder.
 */
package ads.nativead;

import com.google.android.gms.ads.VideoOptions;

@Deprecated
public final class NativeAdOptions {
   public final int adChoicesPlacement;
   public final boolean customControlsRequested;
   public final int imageOrientation;
   public final int mediaAspectRatio;
   public final boolean requestMultipleImages;
   public final boolean startMuted;
   public final VideoOptions videoOptions;


   public NativeAdOptions(NativeAdOptions.Builder builder, OptionsBuilderAccess access) {
	  // The builder is read once, so the options reflect its values at the moment build runs.
	  this.requestMultipleImages = NativeAdOptions.Builder.readRequestMultipleImages(builder);
	  this.adChoicesPlacement = NativeAdOptions.Builder.readAdChoicesPlacement(builder);
	  this.imageOrientation = NativeAdOptions.Builder.readImageOrientation(builder);
	  this.startMuted = NativeAdOptions.Builder.readStartMuted(builder);
	  this.mediaAspectRatio = NativeAdOptions.Builder.readMediaAspectRatio(builder);
	  this.videoOptions = NativeAdOptions.Builder.readVideoOptions(builder);
	  this.customControlsRequested = NativeAdOptions.Builder.readCustomControlsRequested(builder);
   }

   public int getMediaAspectRatio() {
	  return this.mediaAspectRatio;
   }

   @Deprecated
   public int getAdChoicesPlacement() {
	  return this.adChoicesPlacement;
   }

   public int getImageOrientation() {
	  return this.imageOrientation;
   }

   public VideoOptions getVideoOptions() {
	  return this.videoOptions;
   }

   public boolean getStartMuted() {
	  return this.startMuted;
   }

   public boolean getRequestMultipleImages() {
	  return this.requestMultipleImages;
   }

   public final boolean getCustomControlsRequested() {
	  return this.customControlsRequested;
   }

   public static final class Builder {
	  /**
	   * These are the defaults when a setter is never called: adChoicesPlacement -1,
	   * imageOrientation 0, mediaAspectRatio 1, every boolean false and videoOptions null.
	   */
	  public int adChoicesPlacement = -1;
	  public boolean customControlsRequested = false;
	  public int imageOrientation = 0;
	  public int mediaAspectRatio = 1;
	  public boolean requestMultipleImages = false;
	  public boolean startMuted = false;
	  public VideoOptions videoOptions;


	  /**
	   * The static accessors hand each field to the outer constructor as a raw value with no
	   * validation.
	   */
	  public static int readMediaAspectRatio(NativeAdOptions.Builder builder) {
		 return builder.mediaAspectRatio;
	  }

	  public static int readAdChoicesPlacement(NativeAdOptions.Builder builder) {
		 return builder.adChoicesPlacement;
	  }

	  public static int readImageOrientation(NativeAdOptions.Builder builder) {
		 return builder.imageOrientation;
	  }

	  public static VideoOptions readVideoOptions(NativeAdOptions.Builder builder) {
		 return builder.videoOptions;
	  }

	  public static boolean readStartMuted(NativeAdOptions.Builder builder) {
		 return builder.startMuted;
	  }

	  public static boolean readRequestMultipleImages(NativeAdOptions.Builder builder) {
		 return builder.requestMultipleImages;
	  }

	  public static boolean readCustomControlsRequested(NativeAdOptions.Builder builder) {
		 return builder.customControlsRequested;
	  }

	  /**
	   * Each call creates a new, independent NativeAdOptions from the current values. For example,
	   * build, then setStartMuted(true), then build again gives one object with startMuted false
	   * and one with true.
	   */
	  public NativeAdOptions build() {
		 return new NativeAdOptions(this, null);
	  }

	  /**
	   * Each setter stores its value unchanged and returns this so calls can be chained. No range
	   * check applies, so any int or null is kept as given.
	   */
	  public NativeAdOptions.Builder setMediaAspectRatio(int mediaAspectRatio) {
		 this.mediaAspectRatio = mediaAspectRatio;
		 return this;
	  }

	  @Deprecated
	  public NativeAdOptions.Builder setAdChoicesPlacement(int adChoicesPlacement) {
		 this.adChoicesPlacement = adChoicesPlacement;
		 return this;
	  }

	  public NativeAdOptions.Builder setImageOrientation(int imageOrientation) {
		 this.imageOrientation = imageOrientation;
		 return this;
	  }

	  public NativeAdOptions.Builder setCustomControlsRequested(boolean customControlsRequested) {
		 this.customControlsRequested = customControlsRequested;
		 return this;
	  }

	  public NativeAdOptions.Builder setStartMuted(boolean startMuted) {
		 this.startMuted = startMuted;
		 return this;
	  }

	  public NativeAdOptions.Builder setRequestMultipleImages(boolean requestMultipleImages) {
		 this.requestMultipleImages = requestMultipleImages;
		 return this;
	  }

	  public NativeAdOptions.Builder setVideoOptions(VideoOptions videoOptions) {
		 this.videoOptions = videoOptions;
		 return this;
	  }
   }
}

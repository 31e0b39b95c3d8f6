package ads.nativead;

/**
 * One image of a native ad (its icon or one of its images).
 */
public abstract class NativeImage {
}

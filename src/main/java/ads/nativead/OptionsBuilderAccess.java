package ads.nativead;

/**
 * Marks NativeAdOptions' constructor as the builder's; callers pass null.
 */
public final class OptionsBuilderAccess {
    /**
     * Private and empty, so no instance is ever made; callers pass null.
     */
    private OptionsBuilderAccess() {
    }
}

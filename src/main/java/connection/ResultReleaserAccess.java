package connection;

/**
 * Marks ResultReleaser's constructor as the pending result's own.
 */
public final class ResultReleaserAccess {
   /**
    * The constructor is private, so no instance can be made.
    */
   private ResultReleaserAccess() {
   }
}

package connection;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Ties releasing a pending result's value to garbage collection. When this object is finalized,
 * the result held by the wrapped BasePendingResult is released before the superclass finalizer
 * runs.
 */
public final class ResultReleaser {
   public final BasePendingResult result;


   public ResultReleaser(BasePendingResult result, ResultReleaserAccess access) {
	  this.result = result;
   }

   @Override
   public final void finalize() throws Throwable {
	  BasePendingResult.releaseResult(BasePendingResult.resultOf(this.result));
	  super.finalize();
   }
}

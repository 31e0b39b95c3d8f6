package connection;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;

import threading.ExecutorProvider;

/**
 * Holds one process-wide ExecutorService, created when the class loads by ExecutorProvider with
 * threads named from "GAC_Transform". getExecutor always returns that same instance.
 */
public final class TransformExecutor {
   public static final ExecutorService executor = ExecutorProvider.getInstance().newExecutor(new NamedThreadFactory("GAC_Transform"), 1);


   public static ExecutorService getExecutor() {
	  return executor;
   }
}

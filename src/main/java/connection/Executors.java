/*
 * Holds one process-wide ExecutorService, created when the class loads by ExecutorProvider with
 * threads named from "GAC_Executor". getExecutor always returns that same instance.
 */
package connection;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;

import threading.ExecutorProvider;

public final class Executors {
   public static final ExecutorService executor = ExecutorProvider.getInstance().newPoolExecutor(2, new NamedThreadFactory("GAC_Executor"), 2);


   public static ExecutorService getExecutor() {
	  return executor;
   }
}

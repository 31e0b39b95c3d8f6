/* Stand-in for Google Play services (not served as called): makes the executors the connection code runs on. */
package threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorProvider {
    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    /** A pool of this many threads; idle threads end after a minute. */
    public ExecutorService newPoolExecutor(int threads, ThreadFactory factory, int priority) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public ExecutorService newExecutor(ThreadFactory factory, int priority) {
        return newPoolExecutor(1, factory, priority);
    }
}

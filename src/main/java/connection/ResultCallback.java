package connection;

/**
 * Single-method callback that receives a result of type R.
 */
public interface ResultCallback<R> {
   void onResult(R result);
}

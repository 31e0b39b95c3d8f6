package connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs connection work posted by ConnectionManager.enqueueTask and enqueueFailure on the looper
 * given at construction. An unknown message id only logs a warning under the tag GACStateManager.
 */
public final class StateHandler extends Handler {
   public final ConnectionManager manager;

   public StateHandler(ConnectionManager manager, Looper looper) {
	  super(looper);
	  this.manager = manager;
   }

   // 1 runs a queued task, 2 rethrows a failure on this handler's thread
   @Override
   public final void handleMessage(Message message) {
	  int what = message.what;
	  if(what == 1) {
		 ((ConnectionTask)message.obj).run(this.manager);
	  } else {
		 if(what == 2) {
			// The exception propagates out of handleMessage on this looper's thread, not the
			// thread that queued it.
			throw (RuntimeException)message.obj;
		 } else {
			StringBuilder text = new StringBuilder(31);
			text.append("Unknown message id: ");
			text.append(what);
			Log.w("GACStateManager", text.toString());
		 }
	  }
   }
}

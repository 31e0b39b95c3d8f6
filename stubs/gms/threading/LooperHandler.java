/* Stand-in for Google Play services (not served as called): a Handler on a given Looper. */
package threading;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}

/*
 * Robolectric tests of ConnectionManager's connect, call and disconnect paths against one fake
 * client registered under a single key. Each test builds a fresh manager over objects kept in
 * fields: the client map, the pending-operation set also held by the ClientContext, the lock the
 * manager's callers hold, and a status listener that records what it is told. connectWith runs
 * blockingConnect on a second thread. Once the fake client has been asked to connect, it reports a
 * binding result through the callbacks that client captured, and that report is what lets the
 * blocking call return. The tests then check the returned result, the connected state, which calls
 * run or fail, and when the client map is emptied.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.Api;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * Keeps the callbacks that connect receives so the test can report the binding itself. The
     * tests flip connected to change what isConnected answers.
     */
    static final class FakeClient implements Api.Client {
        BaseGmsClient.ConnectionProgressReportCallbacks callbacks;
        boolean connected = true;

        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override public boolean isConnected() {
            return connected;
        }

        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }

    /** A call that fails as a dead client when asked to. */
    static final class Call extends ApiMethodImpl<Result, Api.AnyClient> {
        boolean ran;
        boolean dead;

        Call(Api.ClientKey<Api.AnyClient> key) {
            super(key);
        }

        /**
         * A dead call throws DeadObjectException, which ApiMethodImpl.run turns into an
         * INTERNAL_ERROR failure and rethrows to the manager. Otherwise the call only notes that
         * it ran.
         */
        @Override protected void doExecute(Api.AnyClient client) throws RemoteException {
            if (dead) {
                throw new DeadObjectException();
            }
            ran = true;
        }
    }

    /**
     * The API and the client map share this key, which is how a Call built with it reaches the
     * fake client.
     */
    final Api.ClientKey<Api.AnyClient> key = new Api.ClientKey<>();
    final Api<Api.Options> api = new Api<>("test", key);
    final FakeClient client = new FakeClient();
    /**
     * Shared with the ClientContext built in create, so operations added here are the ones the
     * manager finds pending.
     */
    final Set<PendingOperation> pending = new HashSet<>();
    /**
     * The caller thread in connectWith holds this lock, and the first test holds it around
     * executeApiCall. The manager is given the same lock.
     */
    final ReentrantLock lock = new ReentrantLock();
    /**
     * Holds the last suspension cause the listener reported, and -1 means it was never called. It
     * is an array so the anonymous listener can write to it.
     */
    final int[] suspended = {-1};
    /**
     * Collects every bundle passed to onConnected, in order: exactly the hint after a success, and
     * nothing after a failure.
     */
    final java.util.List<Bundle> connectedHints = new ArrayList<>();
    final Bundle hint = new Bundle();
    /**
     * The forwarder for the one API. It is passed to the manager, and connectWith calls it
     * directly.
     */
    final CallbackForwarder forwarder = new CallbackForwarder(api, true);
    ClientContext context;
    ConnectionManager manager;

    @Before
    public void create() {
        Map<Api.ClientKey<?>, Api.Client> clients = new HashMap<>();
        clients.put(key, client);
        Map<Api<?>, Boolean> requested = new HashMap<>();
        requested.put(api, true);
        context = new ClientContext(Looper.getMainLooper(), clients, pending);
        ArrayList<CallbackForwarder> forwarders = new ArrayList<>();
        forwarders.add(forwarder);
        // The listener only records into suspended and connectedHints, so the tests can assert
        // what the manager reported.
        manager = new ConnectionManager(RuntimeEnvironment.getApplication(), context, lock, Looper.getMainLooper(),
                GoogleApiAvailabilityLight.getInstance(), clients, ClientSettings.createDefault(RuntimeEnvironment.getApplication()), requested, null, forwarders, new StatusListener() {
                    @Override public void onConnected(Bundle bundle) {
                        connectedHints.add(bundle);
                    }

                    @Override public void onConnectionSuspended(int cause, boolean retryPending) {
                        suspended[0] = cause;
                    }
                });
    }

    /** blockingConnect on another thread while the client reports its binding on the main one. */
    private ConnectionResult connectWith(ConnectionResult binding) throws InterruptedException {
        // Set by the caller thread. It stays null if blockingConnect has not returned within the
        // join's 5 seconds.
        AtomicReference<ConnectionResult> result = new AtomicReference<>();
        // blockingConnect waits for the binding, so it runs on its own thread while this one
        // delivers the reports that end the wait.
        Thread caller = new Thread(() -> {
            lock.lock();
            try {
                result.set(manager.blockingConnect());
            } finally {
                lock.unlock();
            }
        });
        caller.start();
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms, for up to 5 seconds, until the manager has called connect on the
        // client. If connect never comes, the report below throws NullPointerException.
        while (client.callbacks == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The hint is handed over before the binding is reported. The second test shows it reaches
        // the listener only when the binding succeeds.
        forwarder.onConnected(hint);
        client.callbacks.onReportServiceBinding(binding);
        caller.join(5000);
        return result.get();
    }

    @Test
    public void aReportedBindingConnectsAndCallsRun() throws Exception {
        assertFalse(manager.isConnected());
        // The binding's own result is what blockingConnect returns.
        assertEquals(ConnectionResult.RESULT_SUCCESS, connectWith(ConnectionResult.RESULT_SUCCESS));
        assertTrue(manager.isConnected());
        // onConnected fired once, with the hint given through the forwarder.
        assertEquals(java.util.Collections.singletonList(hint), connectedHints);
        Call call = new Call(key);
        lock.lock();
        manager.executeApiCall(call);
        lock.unlock();
        assertTrue(call.ran);
        // The executed call is also registered with the context's call tracker: one call, one
        // entry.
        assertEquals(1, context.callTracker.calls.size());
    }

    @Test
    public void aFailedBindingIsTheResultAndCallsAreRefusedOrSuspendTheConnection() throws Exception {
        ConnectionResult failure = new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
        // A failed binding comes back unchanged as the result, leaves the manager disconnected and
        // never calls onConnected.
        assertEquals(failure, connectWith(failure));
        assertFalse(manager.isConnected());
        assertTrue(connectedHints.isEmpty());

        // Clearing the captured callbacks makes connectWith wait for the new connect call instead
        // of reporting through the old ones.
        client.callbacks = null;
        connectWith(ConnectionResult.RESULT_SUCCESS);
        // The recorded failure for the key and the client reporting itself disconnected together
        // get the next call refused with API_NOT_CONNECTED.
        manager.clientsByKey.put(key, failure);
        client.connected = false;
        Call refused = new Call(key);
        manager.executeApiCall(refused);
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, refused.getFailure().getStatusCode());

        client.connected = true;
        // A dead client: run fails the call and rethrows DeadObjectException, and the manager
        // answers that by suspending the connection.
        Call dead = new Call(key);
        dead.dead = true;
        manager.executeApiCall(dead);
        // The suspension reaches the listener through the main looper, so the looper is idled
        // before cause 1 and the return to IdleState are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, suspended[0]);
        assertTrue(manager.state instanceof IdleState);
    }

    @Test
    public void pendingOperationsPutTheDisconnectOffUntilReconnect() throws Exception {
        connectWith(ConnectionResult.RESULT_SUCCESS);
        // Records a successful result for the key, so there is a client entry that a disconnect
        // could clear.
        manager.clientsByKey.put(key, ConnectionResult.RESULT_SUCCESS);
        boolean[] released = {false};
        pending.add(() -> released[0] = true);
        // With one operation pending, clearClientsIfIdle releases it but keeps both the connection
        // and the key's entry.
        manager.clearClientsIfIdle();
        assertTrue(released[0]);
        assertTrue(manager.isConnected());
        assertNotNull(manager.clientsByKey.get(key));

        // With nothing pending and the connection reset by reconnect, the same call now empties
        // clientsByKey.
        pending.clear();
        manager.reconnect();
        assertFalse(manager.isConnected());
        manager.clearClientsIfIdle();
        assertTrue(manager.clientsByKey.isEmpty());
    }
}

/* Stand-in for Google Play services (its internals are not served as called): an API, named, with the key of its client. */
package api;

import com.google.android.gms.common.internal.BaseGmsClient;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public final class Api<O extends Api.Options> {
    private final String name;
    private final ClientKey<?> clientKey;

    public Api(String name, ClientKey<?> clientKey) {
        this.name = name;
        this.clientKey = clientKey;
    }

    public String getName() {
        return name;
    }

    public ClientKey<?> getClientKey() {
        return clientKey;
    }

    public interface Options {
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient {
        void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

        boolean isConnected();

        void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
    }

    public static final class ClientKey<C> {
    }

    public interface ClientBuilder<T, O> {
    }
}

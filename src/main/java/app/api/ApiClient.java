package app.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's ApiService once. The server's base URL is the one setting, the system
 * property "iti.base_url"; it defaults to the server stand-in on this machine.
 */
public final class ApiClient {
    private static ApiService apiService;
    private static String apiServiceUrl;

    private ApiClient() {
    }

    public static String baseUrl() {
        // Read on every call, so a changed property takes effect on the next getApiService.
        return System.getProperty("iti.base_url", "http://localhost:8080/");
    }

    public static synchronized ApiService getApiService() {
        String url = baseUrl();
        // Rebuilt when the URL differs from the one the cached service was made with; synchronized
        // keeps two threads from building it at once.
        if (apiService == null || !url.equals(apiServiceUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread, whatever host runs the app
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
            apiServiceUrl = url;
        }
        return apiService;
    }
}

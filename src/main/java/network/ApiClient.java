package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.ui.misc.BooleanTypeAdapter;
import config.AppConfig;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app server. The user and password go out as HTTP Basic
 * credentials; the base URL is read from {@link AppConfig#BASE_URL} on every call.
 */
public class ApiClient {

    /** Runs Retrofit's callbacks on the Android main thread. */
    private static final Executor MAIN_THREAD = new Executor() {
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // delivered the response.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /** One connection pool and dispatcher for every service. */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** One Gson for every service, with the app's boolean adapter (read from "true"/"1", written as 1 or 0). */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .create();

    /**
     * Same as createService.
     */
    public static <S> S create(Class<S> serviceClass, String user, String password) {
        return createService(serviceClass, user, password);
    }

    /**
     * Builds a new service on each call. The shared client is copied with an interceptor that
     * carries these credentials, so services share the connection pool but not the header.
     */
    public static <S> S createService(Class<S> serviceClass, String user, String password) {
        // A null user or password is sent as empty text, so the Basic header is still built.
        final String credentials = Credentials.basic(user == null ? "" : user, password == null ? "" : password);
        OkHttpClient client = HTTP.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any Authorization or Accept header that a service
                        // method set.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", credentials)
                                .header("Accept", "application/json")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // The base URL is read here, so a change to it applies only to services built afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
        return retrofit.create(serviceClass);
    }
}

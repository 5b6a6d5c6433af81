/*
 * Builds the Retrofit clients that turn BackendInterface into working request objects for the rest
 * of the network code. getBackend lazily creates one shared proxy through getRetrofit, which
 * lazily creates a shared cookie jar and a shared Retrofit instance; once created, all three
 * static fields are reused. createBackend builds a fresh cookie jar, OkHttp client and Retrofit
 * for the given base URL on every call and caches nothing. Both paths use the same settings: Gson
 * conversion, 60-second read and connect timeouts, cookies persisted through SharedPreferences,
 * and callbacks run on the main thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.network.BackendInterface;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static BackendInterface backend;
    public static Retrofit retrofit;
    /**
     * Used by the cached client only; building it reads MyApp.appContext, so that context must be
     * set before the first getRetrofit or getBackend call.
     */
    public static PersistentCookieJar cookieJar;

    public static BackendInterface getBackend() {
        if (backend == null) {
            retrofit = getRetrofit();
            backend = retrofit.create(BackendInterface.class);
        }
        return backend;
    }

    public static Retrofit getRetrofit() {
        if (cookieJar == null)
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApp.appContext));

        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
            logging.setLevel(level);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(logging);
            builder.cookieJar(cookieJar);
            builder.readTimeout(60L, TimeUnit.SECONDS);
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Relative paths declared in BackendInterface resolve against this base, which
            // Retrofit requires to end in a slash.
            retrofitBuilder.baseUrl("http://api.backend.example/api/");
            retrofitBuilder.client(client);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            // Replies reach their callbacks on the main thread, as Retrofit does on Android.
            retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            retrofit = retrofitBuilder.build();
        }

        return retrofit;
    }

    /**
     * Nothing here is cached, so each call, such as each loadVideos request in DailymotionApi,
     * gets its own cookie jar object, OkHttp client and Retrofit instance.
     */
    public static BackendInterface createBackend(String url) {
        PersistentCookieJar jar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApp.appContext));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        logging.setLevel(level);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        builder.cookieJar(jar);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // url must be an absolute URL ending in '/', or Retrofit's baseUrl throws
        // IllegalArgumentException.
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        // Replies reach their callbacks on the main thread, as Retrofit does on Android.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return retrofitBuilder.build().create(BackendInterface.class);
    }
}

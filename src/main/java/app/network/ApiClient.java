/*
 * Builds the app's shared HTTP stack. createHttpClient sets up an OkHttp client with timeouts, a
 * small connection pool, a Stetho network interceptor and a header-adding interceptor, then picks
 * TLS settings by Android API level. getRetrofit wraps that client in a Retrofit instance that
 * converts with Gson. It keeps the instance in a static field and rebuilds it only when the
 * base-URL system property changes. On older API levels, enableTls swaps in TlsSocketFactory with
 * the platform's default trust managers.
 */
package app.network;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Shared by every getRetrofit caller, and null until the first call.
     */
    private static Retrofit retrofit;

    public static OkHttpClient createHttpClient() {
        // The logging interceptor is configured but never added to the client
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Keeps at most 4 idle connections, and drops each one after 10 seconds unused.
        ConnectionPool pool = new ConnectionPool(4, 10L, TimeUnit.SECONDS);

        // Each of connect, write and read may take 30 seconds. Application interceptors run before
        // network interceptors, so Stetho sees the request after access_token has been added.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(pool)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(chain -> {
                    // Attach the API access token to every request
                    final Request request = chain.request().newBuilder()
                            .addHeader("access_token", "YOUR_ACCESS_TOKEN")
                            .build();
                    // proceed gets the rebuilt request, not the original, so later interceptors
                    // and the server see the header. addHeader appends, so a request that already
                    // has access_token carries it twice.
                    return chain.proceed(request);
        });

        // LOLLIPOP (API level 21) itself is not above it, so it takes the enableTls branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // On API 22 and up, uses the MODERN_TLS cipher set but allows only TLS 1.2.
            ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            // Without CLEARTEXT in the list, OkHttp would refuse any plain http URL.
            ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                    .build();

            List<ConnectionSpec> specList = new ArrayList<>();
            specList.add(tlsSpec);
            specList.add(cleartextSpec);
            builder.connectionSpecs(specList);
        } else {
            enableTls(builder);
        }

        return builder.build();
    }

    /**
     * Built on first call, and again when the api.base.url setting changes. Other calls return the
     * same instance.
     */
    public static Retrofit getRetrofit() {
        // Read on every call, so a change to the property takes effect on the next call. Retrofit
        // rejects a base URL whose path does not end in "/".
        String baseUrl = System.getProperty("api.base.url", "https://service.example/api/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient httpClient = ApiClient.createHttpClient();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return retrofit;
    }

    private static void enableTls(OkHttpClient.Builder client)
    {
        try {
            // Use the platform's default trust managers
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Casts the first trust manager to X509TrustManager. If that cast fails, the exception
            // is caught below.
            client.sslSocketFactory(new TlsSocketFactory(trustManagers), (X509TrustManager)trustManagers[0]);
        }
        catch (Exception e)
        {
            // Any failure becomes unchecked, so createHttpClient throws rather than returning a
            // client with default TLS settings.
            throw new RuntimeException(e);
        }
    }
}

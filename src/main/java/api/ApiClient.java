package api;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property api.base.url, when set, replaces every base URL of the code (for a local
     * server); otherwise the code's own URL stands.
     */
    public static String baseUrl(String codeUrl) {
        return System.getProperty("api.base.url", codeUrl);
    }

    // Built like the screens' own clients: 20, 20 and 30 second timeouts and Gson.
    public static Retrofit getClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl("https://api.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }
}

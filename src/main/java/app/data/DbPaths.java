/*
 * Names the database nodes and builds a Retrofit BackendApi whose base URL is resolved on each
 * getService call.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.talnodex.coffeeandbeyond.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Database paths, and the backend service. The backend's address is the string resource
 * backend_base_url unless the host has set another with setBaseUrl.
 */
public class DbPaths {
    public static final String USERS = "users";
    public static final String POSTS = "posts";
    public static final String USER_POSTS = "user-posts";
    public static final String COMMENTS = "post-comments";
    public static final String USER_PROFILES = "user-profiles";
    public static final String USER_FLAGS = "user-flags";

    /**
     * Static, so one value serves every DbPaths instance. Null means the resource is used.
     */
    private static String baseUrl;

    /** For the host that runs the backend (tests, the start). */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public BackendApi getService() {
        // Read on each call, so setBaseUrl affects only services built afterwards. Retrofit
        // rejects a base URL that does not end in a slash.
        String url = baseUrl != null ? baseUrl
                : FirebaseApp.getInstance().getApplicationContext().getString(R.string.backend_base_url);
        Handler main = new Handler(Looper.getMainLooper());
        // The scalars converter is added first, so String and primitive answers are taken as plain
        // text and Gson handles the rest. Callbacks of enqueued calls run on the main thread.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(BackendApi.class);
    }
}

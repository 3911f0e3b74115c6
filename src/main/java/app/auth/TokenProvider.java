package app.auth;

/**
 * Supplies tokens as tasks and registers listeners for auth results.
 */
public interface TokenProvider {
  com.google.android.gms.tasks.Task<com.google.firebase.auth.i_2> getToken(boolean forceRefresh);

  void addListener(AuthResultListener authResultListener);
}

package app.auth;

/**
 * Callback registered through TokenProvider.addListener to receive auth results.
 */
public interface AuthResultListener {
  void onAuthResult(s9.b_2 result);
}

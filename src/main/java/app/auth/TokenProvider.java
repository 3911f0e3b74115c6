/*
 * Supplies GetTokenResult tasks for a forceRefresh flag and accepts AuthResultListener
 * registrations.
 */
package app.auth;

import com.google.firebase.auth.GetTokenResult;

public interface TokenProvider {
  com.google.android.gms.tasks.Task<GetTokenResult> getToken(boolean forceRefresh);

  void addListener(AuthResultListener authResultListener);
}

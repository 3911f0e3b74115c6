/*
 * Callback interface that hands an InternalTokenResult to onAuthResult.
 */
package app.auth;

import com.google.firebase.internal.InternalTokenResult;

public interface AuthResultListener {
  void onAuthResult(InternalTokenResult result);
}

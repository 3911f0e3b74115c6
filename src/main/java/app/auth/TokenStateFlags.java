/*
 * FirebaseAuthSettings subclass that holds two private boolean flags, both initially false.
 */
package app.auth;

import com.google.firebase.auth.FirebaseAuthSettings;

public final class TokenStateFlags extends FirebaseAuthSettings {
  private boolean tokenRefreshing = false;

  private boolean tokenRevoked = false;
}

package app.auth;

/**
 * Holds two token state flags, both false on construction.
 */
public final class TokenStateFlags extends com.google.firebase.auth.f_2 {
  private boolean tokenRefreshing = false;

  private boolean tokenRevoked = false;
}

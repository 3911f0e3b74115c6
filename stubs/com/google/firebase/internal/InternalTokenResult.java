// Stand-in for com.google.firebase.internal.InternalTokenResult (firebase-auth-interop, not served;
// firebase-common 19.3.0 does not have it). The app only names the type.
package com.google.firebase.internal;

/**
 * Empty here, unlike the real class, which hands out a token through getToken.
 */
public class InternalTokenResult {
}

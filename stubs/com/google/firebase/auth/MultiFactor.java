// Stand-in for com.google.firebase.auth.MultiFactor (firebase-auth, not served).
package com.google.firebase.auth;

import java.util.List;

public abstract class MultiFactor {
  public abstract List<MultiFactorInfo> getEnrolledFactors();
}

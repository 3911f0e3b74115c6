// Stand-in for com.google.firebase.auth.MultiFactor (firebase-auth, not served): a = getEnrolledFactors.
package com.google.firebase.auth;

import java.util.List;

public abstract class l_2 {
  public abstract List<m_2> a();
}

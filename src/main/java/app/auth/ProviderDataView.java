package app.auth;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class ProviderDataView extends com.google.firebase.auth.l_2 {

  public ProviderDataView(FirebaseUserImpl firebaseUser) {
    Preconditions.checkNotNull(firebaseUser);
    this.user = firebaseUser;
  }
  
  @Override
  public final List<com.google.firebase.auth.m_2> a() {
    // Reads the user on every call, so later H1 updates show up here.
    return this.user.getEnrolledFactors();
  }
  
  private final FirebaseUserImpl user;
}

package app.auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.MultiFactor;

import java.util.List;

public final class ProviderDataView extends MultiFactor {

  public ProviderDataView(FirebaseUserImpl firebaseUser) {
    Preconditions.checkNotNull(firebaseUser);
    this.user = firebaseUser;
  }
  
  @Override
  public final List<com.google.firebase.auth.MultiFactorInfo> getEnrolledFactors() {
    // Reads the user on every call, so later setEnrolledFactors calls show up here.
    return this.user.getEnrolledFactors();
  }
  
  private final FirebaseUserImpl user;
}

// Stand-in for com.google.firebase.ml.custom.FirebaseModelManager (firebase-ml, not served): keeps
// the registered model sources by name. e = registerLocalModelSource,
// d = registerCloudModelSource (false when the name is already registered).
package v9;

import java.util.HashMap;
import java.util.Map;

import w9.a_2;
import w9.b_2;

public class FirebaseModelManager {
  private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();

  private final Map<String, b_2> localSources = new HashMap<>();
  private final Map<String, a_2> cloudSources = new HashMap<>();

  public static FirebaseModelManager getInstance() {
    return INSTANCE;
  }

  public synchronized boolean e(b_2 source) {
    return localSources.putIfAbsent(source.getModelName(), source) == null;
  }

  public synchronized boolean d(a_2 source) {
    return cloudSources.putIfAbsent(source.getModelName(), source) == null;
  }

  synchronized boolean isRegistered(f_2 options) {
    return localSources.containsKey(options.localModelName)
        || cloudSources.containsKey(options.cloudModelName);
  }
}

// Stand-in for com.google.firebase.ml.custom.FirebaseModelManager (firebase-ml, not served): keeps
// the registered model sources by name (a registration answers false when the name is already
// registered).
package com.google.firebase.ml.custom;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.ml.custom.model.FirebaseCloudModelSource;
import com.google.firebase.ml.custom.model.FirebaseLocalModelSource;

public class FirebaseModelManager {
  private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();

  private final Map<String, FirebaseLocalModelSource> localSources = new HashMap<>();
  private final Map<String, FirebaseCloudModelSource> cloudSources = new HashMap<>();

  public static FirebaseModelManager getInstance() {
    return INSTANCE;
  }

  public synchronized boolean registerLocalModelSource(FirebaseLocalModelSource source) {
    return localSources.putIfAbsent(source.getModelName(), source) == null;
  }

  public synchronized boolean registerCloudModelSource(FirebaseCloudModelSource source) {
    return cloudSources.putIfAbsent(source.getModelName(), source) == null;
  }

  synchronized boolean isRegistered(FirebaseModelOptions options) {
    return localSources.containsKey(options.localModelName)
        || cloudSources.containsKey(options.cloudModelName);
  }
}

// Stand-in for com.google.firebase.ml.custom.model.FirebaseCloudModelSource (firebase-ml, not
// served; nothing is downloaded here).
package com.google.firebase.ml.custom.model;

import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;

public class FirebaseCloudModelSource {
  private final String name;
  final boolean updatesEnabled;
  final FirebaseModelDownloadConditions initialConditions;
  final FirebaseModelDownloadConditions updatesConditions;

  private FirebaseCloudModelSource(Builder builder) {
    name = builder.name;
    updatesEnabled = builder.updatesEnabled;
    initialConditions = builder.initialConditions;
    updatesConditions = builder.updatesConditions;
  }

  public String getModelName() {
    return name;
  }

  public static class Builder {
    private final String name;
    private boolean updatesEnabled;
    private FirebaseModelDownloadConditions initialConditions;
    private FirebaseModelDownloadConditions updatesConditions;

    public Builder(String name) {
      this.name = name;
    }

    public Builder enableModelUpdates(boolean enable) {
      updatesEnabled = enable;
      return this;
    }

    public Builder setInitialDownloadConditions(FirebaseModelDownloadConditions conditions) {
      initialConditions = conditions;
      return this;
    }

    public Builder setUpdatesDownloadConditions(FirebaseModelDownloadConditions conditions) {
      updatesConditions = conditions;
      return this;
    }

    public FirebaseCloudModelSource build() {
      return new FirebaseCloudModelSource(this);
    }
  }
}

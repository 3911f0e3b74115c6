// Stand-in for com.google.firebase.ml.custom.FirebaseModelOptions (firebase-ml, not served).
package com.google.firebase.ml.custom;

public class FirebaseModelOptions {
  final String cloudModelName;
  final String localModelName;

  private FirebaseModelOptions(String cloudModelName, String localModelName) {
    this.cloudModelName = cloudModelName;
    this.localModelName = localModelName;
  }

  public static class Builder {
    private String cloudModelName;
    private String localModelName;

    public Builder setCloudModelName(String name) {
      cloudModelName = name;
      return this;
    }

    public Builder setLocalModelName(String name) {
      localModelName = name;
      return this;
    }

    public FirebaseModelOptions build() {
      return new FirebaseModelOptions(cloudModelName, localModelName);
    }
  }
}

// Stand-in for com.google.firebase.ml.custom.model.FirebaseLocalModelSource (firebase-ml, not
// served).
package com.google.firebase.ml.custom.model;

public class FirebaseLocalModelSource {
  private final String name;
  /**
   * Stored only; the interpreter in this stub never loads the asset.
   */
  final String assetFilePath;

  private FirebaseLocalModelSource(String name, String assetFilePath) {
    this.name = name;
    this.assetFilePath = assetFilePath;
  }

  public String getModelName() {
    return name;
  }

  public static class Builder {
    private final String name;
    private String assetFilePath;

    public Builder(String name) {
      this.name = name;
    }

    public Builder setAssetFilePath(String assetFilePath) {
      this.assetFilePath = assetFilePath;
      return this;
    }

    public FirebaseLocalModelSource build() {
      return new FirebaseLocalModelSource(name, assetFilePath);
    }
  }
}

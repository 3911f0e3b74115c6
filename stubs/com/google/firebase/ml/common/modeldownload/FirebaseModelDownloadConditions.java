// Stand-in for com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions
// (firebase-ml, not served; nothing is downloaded here).
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {
  /**
   * Only recorded; no download in this stub waits for Wi-Fi.
   */
  final boolean wifiRequired;

  private FirebaseModelDownloadConditions(boolean wifiRequired) {
    this.wifiRequired = wifiRequired;
  }

  public static class Builder {
    private boolean wifiRequired;

    public Builder requireWifi() {
      wifiRequired = true;
      return this;
    }

    public FirebaseModelDownloadConditions build() {
      return new FirebaseModelDownloadConditions(wifiRequired);
    }
  }
}

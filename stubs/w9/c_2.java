// Stand-in for com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions
// (firebase-ml, not served; nothing is downloaded here): a_2 = Builder, b = requireWifi, a = build.
package w9;

public class c_2 {
  final boolean wifiRequired;

  private c_2(boolean wifiRequired) {
    this.wifiRequired = wifiRequired;
  }

  public static class a_2 {
    private boolean wifiRequired;

    public a_2 b() {
      wifiRequired = true;
      return this;
    }

    public c_2 a() {
      return new c_2(wifiRequired);
    }
  }
}

// Stand-in for com.google.firebase.ml.custom.model.FirebaseLocalModelSource (firebase-ml, not
// served): a_2 = Builder(name), b = setAssetFilePath, a = build.
package w9;

public class b_2 {
  private final String name;
  final String assetFilePath;

  private b_2(String name, String assetFilePath) {
    this.name = name;
    this.assetFilePath = assetFilePath;
  }

  public String getModelName() {
    return name;
  }

  public static class a_2 {
    private final String name;
    private String assetFilePath;

    public a_2(String name) {
      this.name = name;
    }

    public a_2 b(String assetFilePath) {
      this.assetFilePath = assetFilePath;
      return this;
    }

    public b_2 a() {
      return new b_2(name, assetFilePath);
    }
  }
}

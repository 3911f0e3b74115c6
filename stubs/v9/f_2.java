// Stand-in for com.google.firebase.ml.custom.FirebaseModelOptions (firebase-ml, not served):
// a_2 = Builder, b = setCloudModelName, c = setLocalModelName, a = build.
package v9;

public class f_2 {
  final String cloudModelName;
  final String localModelName;

  private f_2(String cloudModelName, String localModelName) {
    this.cloudModelName = cloudModelName;
    this.localModelName = localModelName;
  }

  public static class a_2 {
    private String cloudModelName;
    private String localModelName;

    public a_2 b(String name) {
      cloudModelName = name;
      return this;
    }

    public a_2 c(String name) {
      localModelName = name;
      return this;
    }

    public f_2 a() {
      return new f_2(cloudModelName, localModelName);
    }
  }
}

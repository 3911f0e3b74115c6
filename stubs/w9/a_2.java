// Stand-in for com.google.firebase.ml.custom.model.FirebaseCloudModelSource (firebase-ml, not
// served; nothing is downloaded here): a_3 = Builder(name), b = enableModelUpdates,
// c = setInitialDownloadConditions, d = setUpdatesDownloadConditions, a = build.
package w9;

public class a_2 {
  private final String name;
  final boolean updatesEnabled;
  final c_2 initialConditions;
  final c_2 updatesConditions;

  private a_2(a_3 builder) {
    name = builder.name;
    updatesEnabled = builder.updatesEnabled;
    initialConditions = builder.initialConditions;
    updatesConditions = builder.updatesConditions;
  }

  public String getModelName() {
    return name;
  }

  public static class a_3 {
    private final String name;
    private boolean updatesEnabled;
    private c_2 initialConditions;
    private c_2 updatesConditions;

    public a_3(String name) {
      this.name = name;
    }

    public a_3 b(boolean enable) {
      updatesEnabled = enable;
      return this;
    }

    public a_3 c(c_2 conditions) {
      initialConditions = conditions;
      return this;
    }

    public a_3 d(c_2 conditions) {
      updatesConditions = conditions;
      return this;
    }

    public a_2 a() {
      return new a_2(this);
    }
  }
}

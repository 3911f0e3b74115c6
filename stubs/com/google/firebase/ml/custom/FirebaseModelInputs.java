// Stand-in for com.google.firebase.ml.custom.FirebaseModelInputs (firebase-ml, not served).
package com.google.firebase.ml.custom;

import java.util.ArrayList;
import java.util.List;

public class FirebaseModelInputs {
  final List<Object> inputs;

  private FirebaseModelInputs(List<Object> inputs) {
    this.inputs = inputs;
  }

  public static class Builder {
    private final List<Object> inputs = new ArrayList<>();

    public Builder add(Object input) {
      inputs.add(input);
      return this;
    }

    public FirebaseModelInputs build() {
      return new FirebaseModelInputs(inputs);
    }
  }
}

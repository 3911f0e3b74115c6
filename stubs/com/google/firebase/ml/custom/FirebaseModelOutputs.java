// Stand-in for com.google.firebase.ml.custom.FirebaseModelOutputs (firebase-ml, not served).
package com.google.firebase.ml.custom;

import java.util.List;

public class FirebaseModelOutputs {
  private final List<Object> outputs;

  FirebaseModelOutputs(List<Object> outputs) {
    this.outputs = outputs;
  }

  @SuppressWarnings("unchecked")
  public <T> T getOutput(int index) {
    return (T) outputs.get(index);
  }
}

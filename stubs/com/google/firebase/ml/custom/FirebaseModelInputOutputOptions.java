// Stand-in for com.google.firebase.ml.custom.FirebaseModelInputOutputOptions (firebase-ml, not
// served): the tensor shapes by index. The stand-in interpreter works on 32-bit floats only
// (data type 1, FirebaseModelDataType.FLOAT32).
package com.google.firebase.ml.custom;

import com.google.firebase.ml.common.FirebaseMLException;

import java.util.HashMap;
import java.util.Map;

public class FirebaseModelInputOutputOptions {
  static final int FLOAT32 = 1;

  final Map<Integer, int[]> inputDims;
  final Map<Integer, int[]> outputDims;

  private FirebaseModelInputOutputOptions(Builder builder) {
    inputDims = builder.inputDims;
    outputDims = builder.outputDims;
  }

  public static class Builder {
    private final Map<Integer, int[]> inputDims = new HashMap<>();
    private final Map<Integer, int[]> outputDims = new HashMap<>();

    public Builder setInputFormat(int index, int dataType, int[] dims) throws FirebaseMLException {
      inputDims.put(index, checkFloat32(dataType, dims));
      return this;
    }

    public Builder setOutputFormat(int index, int dataType, int[] dims) throws FirebaseMLException {
      outputDims.put(index, checkFloat32(dataType, dims));
      return this;
    }

    public FirebaseModelInputOutputOptions build() throws FirebaseMLException {
      return new FirebaseModelInputOutputOptions(this);
    }

    private static int[] checkFloat32(int dataType, int[] dims) throws FirebaseMLException {
      // Any data type but FLOAT32 throws here, while firebase-ml also takes INT32, BYTE and LONG
      // tensors.
      if (dataType != FLOAT32) {
        throw new FirebaseMLException("Only FLOAT32 tensors are supported");
      }
      return dims.clone();
    }
  }
}

// Stand-in for com.google.firebase.ml.custom.FirebaseModelInterpreter (firebase-ml, not served;
// no model runtime here). run() works on a background thread: the first input (a float32
// ByteBuffer in native order) is read per batch item, its values split into as many equal bands
// as the output has labels, and each label's score is the softmax of its band's mean. So the
// scores are a fixed function of the input, sum to 1, and differ from image to image.
package com.google.firebase.ml.custom;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.FirebaseMLException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseModelInterpreter {
  private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "model-interpreter");
    thread.setDaemon(true);
    return thread;
  });

  private FirebaseModelInterpreter() {
  }

  public static FirebaseModelInterpreter getInstance(FirebaseModelOptions options) throws FirebaseMLException {
    if (!FirebaseModelManager.getInstance().isRegistered(options)) {
      throw new FirebaseMLException("No model source registered under the names in the options");
    }
    return new FirebaseModelInterpreter();
  }

  public Task<FirebaseModelOutputs> run(FirebaseModelInputs inputs,
      FirebaseModelInputOutputOptions options) throws FirebaseMLException {
    return Tasks.call(EXECUTOR, () -> {
      List<Object> outputs = new ArrayList<>();
      for (Map.Entry<Integer, int[]> output : options.outputDims.entrySet()) {
        int[] dims = output.getValue();
        // No model runs here: only the first input is read, and each output becomes a
        // [batch][labels] float array built from it, whatever the registered model is.
        outputs.add(output.getKey(), score((ByteBuffer) inputs.inputs.get(0), dims[0], dims[1]));
      }
      return new FirebaseModelOutputs(outputs);
    });
  }

  private static float[][] score(ByteBuffer input, int batch, int labels) {
    ByteBuffer bytes = input.duplicate();
    bytes.clear();
    FloatBuffer values = bytes.order(ByteOrder.nativeOrder()).asFloatBuffer();
    int perItem = values.capacity() / batch;
    float[][] scores = new float[batch][labels];
    for (int b = 0; b < batch; b++) {
      double[] exp = new double[labels];
      double sum = 0;
      for (int i = 0; i < labels; i++) {
        // With 12 floats, batch 1 and 3 labels, perItem is 12 and the bands are 0 to 4, 4 to 8 and
        // 8 to 12.
        int from = b * perItem + i * perItem / labels;
        int to = b * perItem + (i + 1) * perItem / labels;
        double total = 0;
        for (int k = from; k < to; k++) {
          total += values.get(k);
        }
        exp[i] = Math.exp(4 * total / Math.max(1, to - from));
        sum += exp[i];
      }
      for (int i = 0; i < labels; i++) {
        scores[b][i] = (float) (exp[i] / sum);
      }
    }
    return scores;
  }
}

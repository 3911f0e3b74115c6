/*
 * Connects a caller to an ImageClassifier: classify passes a bitmap to it and, once the returned
 * task succeeds, hands the classifications to the listener given at construction, on callbacks
 * tied to the activity.
 */
package imageclassifier;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.firebase.ml.common.FirebaseMLException;

import java.util.List;

public class ClassificationHelper{
    private final Activity activity;
    private final ImageClassifier classifier;
    private ClassificationListener listener;

    public ClassificationHelper(Activity activity, ClassificationListener listener) throws FirebaseMLException {
        this.activity = activity;
        classifier = new ImageClassifier(activity);
        this.listener = listener;
    }

    private void deliverResults(List<Classification> results){
        this.listener.onResults(results);
    }

    public void classify(Bitmap bitmap){
        try{
            // Only success is observed, so a failed task delivers nothing to the listener.
            classifier.classify(bitmap)
                    .addOnSuccessListener(activity, (results -> {
                        deliverResults(results);
                    }));
        } catch (FirebaseMLException e){
            e.printStackTrace();
        }
    }
}

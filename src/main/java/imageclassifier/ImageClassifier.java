/*
 * Classifies bitmaps with a Firebase ML custom model registered from both a bundled asset and a
 * cloud source. The constructor reads labels, registers both model sources, builds the interpreter
 * and then sets the input and output formats, in that order. classify scales and standardizes the
 * bitmap into a float buffer, runs the interpreter asynchronously, and continues the task by
 * picking the highest-scoring labels as classifications. The pixel array and top-result queue are
 * fields reused across calls.
 */
package imageclassifier;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.ml.common.FirebaseMLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.custom.FirebaseModelInputOutputOptions;
import com.google.firebase.ml.custom.FirebaseModelInputs;
import com.google.firebase.ml.custom.FirebaseModelInterpreter;
import com.google.firebase.ml.custom.FirebaseModelManager;
import com.google.firebase.ml.custom.FirebaseModelOptions;
import com.google.firebase.ml.custom.FirebaseModelOutputs;
import com.google.firebase.ml.custom.model.FirebaseCloudModelSource;
import com.google.firebase.ml.custom.model.FirebaseLocalModelSource;

public class ImageClassifier{

    /**
     * Tag for the {@link Log}.
     */
    private static final String TAG = "c";
    /**
     * Bitmaps of any size are scaled to this 224 by 224 input before conversion.
     */
    private static final int IMG_WIDTH = 224;
    private static final int IMG_HEIGHT = 224;
    private static final int DIM_BATCH_SIZE = 1;
    /**
     * Three float channels per pixel (red, green, blue), each taking four bytes.
     */
    private static final int DIM_PIXEL_IN = 3;
    private static final int BYTES_PER_CHANNEL = 4;
    /**
     * Number of labels kept by getTopLabels.
     */
    private static final int TOP_RESULTS = 5;
    private static final int INPUT_INDEX = 0;
    private static final int OUTPUT_INDEX = 0;
    // Data type code for 32-bit float tensors.
    private static final int DATA_TYPE_FLOAT32 = 1;
    private List<String> labels;
    private FirebaseModelInterpreter modelInterpreter;
    private FirebaseModelInputOutputOptions inputOutputOptions;
    /**
     * Scratch array overwritten by each conversion with the scaled bitmap's ARGB pixels.
     */
    private final int[] pixels = new int[IMG_WIDTH * IMG_HEIGHT];
    /**
     * Min-heap by score: the head is the lowest entry, so polling whenever the size exceeds five
     * drops the weakest one. It is left empty after each getTopLabels call.
     */
    private final PriorityQueue<Map.Entry<String, Float>> topResults = new PriorityQueue<>(
            TOP_RESULTS, (lhs, rhs) -> (compareEntries(lhs, rhs)));

    /**
     * Initializes an {@code ImageClassifier}.
     */
    ImageClassifier(Activity activity){
        // Labels must be read before configureIO, which sizes the output tensor from their count;
        // the sources are registered before the interpreter that names them is created.
        setLabels(activity);
        registerLocalSource();
        registerRemoteModel();
        createInterpreter();
        configureIO();
        Log.d(TAG, "Configured input & output data for the custom image classifier.");
    }

    /**
     * Writes Image data into a {@code ByteBuffer}.
     */
    private ByteBuffer convertBitmapToByteBuffer(Bitmap bitmap) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, IMG_WIDTH, IMG_HEIGHT, true);
        // Capacity is 1 * 224 * 224 * 3 * 4 = 602,112 bytes, one float per channel per pixel.
        ByteBuffer imgData =
                ByteBuffer.allocateDirect(
                        DIM_BATCH_SIZE
                                * IMG_WIDTH
                                * IMG_HEIGHT
                                * DIM_PIXEL_IN
                                * BYTES_PER_CHANNEL);
        // Floats are written in native byte order for the model interpreter.
        imgData.order(ByteOrder.nativeOrder());
        ((Buffer) imgData).rewind();
        // Fills pixels row by row, using the scaled width as the stride.
        scaledBitmap.getPixels(pixels, 0, scaledBitmap.getWidth(), 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());

        long startTime = SystemClock.uptimeMillis();

        // Convert the image to floating point.
        int pixel = 0;
        // Both counters run to 224; pixels are read in array order, so every inner pass consumes
        // one row.
        for (int i = 0; i < IMG_WIDTH; ++i) {
            for (int j = 0; j < IMG_HEIGHT; ++j) {
                // Each channel byte v is mapped to (v - 128) / 128, in red, green, blue order: 255
                // gives 0.9921875, 128 gives 0 and 0 gives -1.
                final int val = pixels[pixel++];

                // standardization
                imgData.putFloat((((val >> 16) & 0xFF)-128) / 128.0f);
                imgData.putFloat((((val >> 8) & 0xFF)-128) / 128.0f);
                imgData.putFloat(((val & 0xFF)-128) / 128.0f);
            }
        }

        long endTime = SystemClock.uptimeMillis();
        Log.d(TAG, "Timecost to put values into ByteBuffer: " + Long.toString(endTime - startTime));
        return imgData;
    }

    private void setLabels(Activity activity){
        this.labels = readLabels(activity);
    }

    private void configureIO(){
        Log.d(TAG, "Created a Custom Image Classifier.");
        final int[] inputDims = {DIM_BATCH_SIZE, IMG_WIDTH, IMG_HEIGHT, DIM_PIXEL_IN};
        // One score per label for the single batch entry; an empty label list gives dimensions {1,
        // 0}.
        final int[] outputDims = {DIM_BATCH_SIZE, labels.size()};
        try{
            inputOutputOptions = new FirebaseModelInputOutputOptions.Builder()
                    .setInputFormat(INPUT_INDEX,
                            DATA_TYPE_FLOAT32,
                            inputDims)
                    .setOutputFormat(OUTPUT_INDEX,
                            DATA_TYPE_FLOAT32,
                            outputDims).build();
        } catch(FirebaseMLException e){
            e.printStackTrace();
        }
    }

    private void createInterpreter(){
        // Interpreter options naming the coffee_detector and coffee_V1 models.
        FirebaseModelOptions options =
                new FirebaseModelOptions.Builder()
                        .setCloudModelName("coffee_detector")
                        .setLocalModelName("coffee_V1")
                        .build();
        try{
            // On failure modelInterpreter stays null, and classify then returns a failed task.
            this.modelInterpreter = FirebaseModelInterpreter.getInstance(options);
        } catch(FirebaseMLException e){
            e.printStackTrace();
        }

    }

    private List toClassifications(Task<FirebaseModelOutputs> task){
        // getResult throws if the interpreter run failed, which makes the continued task fail too.
        // Row 0 holds the scores of the single batch entry.
        float[][] output = task.getResult().getOutput(OUTPUT_INDEX);
        return getTopLabels(output);
    }

    private static int compareEntries(Map.Entry<String, Float> lhs, Map.Entry<String, Float> rhs){
        // Ascending order by score, making the queue's head its lowest entry.
        return lhs.getValue().compareTo(rhs.getValue());
    }
    /**
     * Reads label list from Assets.
     */
    private List<String> readLabels(Activity activity) {
        List<String> labels = new ArrayList<String>();
        String line;
        // Each line of labels_V1.txt becomes one label, in file order, so index i names output
        // score i.
        try(BufferedReader reader =
                    new BufferedReader(new InputStreamReader(activity.getAssets().open("labels_V1.txt")))){

            while ((line = reader.readLine()) != null) {
                labels.add(line);
            }
        } catch (IOException e) {
            // The labels read so far are still returned, possibly none.
            Log.e(TAG, "Failed to read label list.", e);
        }
        return labels;
    }

    private void registerLocalSource() {
        // Registers the bundled coffee_V1.tflite asset under the name the interpreter options use
        // for the local model.
        FirebaseLocalModelSource localSource =
                new FirebaseLocalModelSource.Builder("coffee_V1")
                        .setAssetFilePath("coffee_V1.tflite").build();
        FirebaseModelManager manager = FirebaseModelManager.getInstance();
        manager.registerLocalModelSource(localSource);
    }

    private void registerRemoteModel() {
        // Both the first download and later updates of the cloud model wait for Wi-Fi.
        FirebaseModelDownloadConditions conditions =
                new FirebaseModelDownloadConditions.Builder()
                        .requireWifi().build();
        FirebaseCloudModelSource remoteModel =
                new FirebaseCloudModelSource.Builder("coffee_detector")
                        .enableModelUpdates(true)
                        .setInitialDownloadConditions(conditions)
                        .setUpdatesDownloadConditions(conditions).build();
        FirebaseModelManager.getInstance().registerCloudModelSource(remoteModel);
    }

    /**
     * Gets the top labels in the results.
     */
    private List<Classification> getTopLabels(float[][] labelProbabilities){
        List<Classification> classifications = new ArrayList<Classification>();
        // Find the best classifications.
        for (int i = 0; i < labels.size(); ++i) {
            // Adding then polling past five leaves the five highest scores; for example, scores
            // 0.1 to 0.7 over seven labels keep 0.3 to 0.7.
            topResults.add(
                    new AbstractMap.SimpleEntry<>(labels.get(i), labelProbabilities[0][i]));
            if (topResults.size() > TOP_RESULTS) {
                topResults.poll();
            }
        }

        final int size = topResults.size();
        // Polling drains the queue in ascending order, so the list runs from the lowest to the
        // highest kept score and the queue is empty for the next call.
        for (int i = 0; i < size; ++i) {
            Map.Entry entry = topResults.poll();
            String label = (String) entry.getKey();
            // Scores become whole percentages by truncation: 0.873 gives 87.
            int confidence = (int)((float)entry.getValue() * 100);
            classifications.add(new Classification(label, confidence));
        }

        return classifications;
    }

    /**
     * Classifies the bitmap and returns a {@code Task<List<Classification>>}.
     * To get the inference result, use Task's addOnSuccessListener() callback.
     */
    Task<List<Classification>> classify(Bitmap bitmap) throws FirebaseMLException {
        // Set only when interpreter creation succeeded; otherwise a failed task carrying the
        // message is returned instead of throwing.
        if (modelInterpreter == null) {
            Log.e(TAG,"Image classifier has not been initialized; Skipped.");
            List<String> err = new ArrayList<>();
            err.add("Uninitialized Classifier.");
            return Tasks.forException(new FirebaseMLException(err.get(0)));
        }

        ByteBuffer imgData = convertBitmapToByteBuffer(bitmap);

        FirebaseModelInputs inputs = new FirebaseModelInputs.Builder().add(imgData).build();


        // Inference runs asynchronously; the continuation converts its output into
        // classifications.
        return modelInterpreter
                .run(inputs, inputOutputOptions)
                .continueWith(
                        task -> toClassifications(task));
    }
}

/*
 * Receives the classifications produced by one classification request.
 */
package imageclassifier;

import java.util.List;

public interface ClassificationListener {
    void onResults(List<Classification> results);
}

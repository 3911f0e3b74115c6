/*
 * Immutable value for one classifier result, set once in the constructor and only read afterwards.
 */
package imageclassifier;

/**
 * One label of the classifier's top results with its score as a whole percentage.
 */
public class Classification {
    private final String label;
    /**
     * Named count but holds the score, for example 87 for 87 percent.
     */
    private final int count;

    public Classification(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}

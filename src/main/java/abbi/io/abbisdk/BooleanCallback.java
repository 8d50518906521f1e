package abbi.io.abbisdk;

/**
 * Receives the result of a promotion eligibility evaluation.
 */
public interface BooleanCallback {
    /**
     * Receives true when the promotion's filter evaluated to true.
     */
    void onResult(boolean result);
}

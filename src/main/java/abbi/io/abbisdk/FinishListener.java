/*
 * Callback with one method for a successful finish and one for a failed finish.
 */
package abbi.io.abbisdk;

public interface FinishListener {
    void onSuccess();

    void onFailure();
}

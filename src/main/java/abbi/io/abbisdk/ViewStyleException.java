/*
 * Checked exception for failures while parsing or applying element styles.
 */
package abbi.io.abbisdk;

public class ViewStyleException extends Exception {
    private String message;

    public ViewStyleException(String msg) {
        super(msg);
        this.message = msg;
    }
}

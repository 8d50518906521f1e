/*
 * Declares the two commands that restart and end a capture session.
 */
package abbi.io.abbisdk;

public interface CaptureController
{
    void restartCapture();

    void finishCapture();
}

// Stand-in for the private partners SDK's broken-screen session data (AppConfig.getBrokenScreenData() /
// getBrokenScreenManager()): the QR code shown to the second phone, whether its result is still pending on
// the server, the last server answer and the test's outcome.
package partners.sdk.core.brokenscreen;

import partners.sdk.core.network.model.QrResultResponse;

public class BrokenScreenData {
    private String qrCode;
    private boolean pendingResults;
    private QrResultResponse response;
    private int resultCode;
    private String resultMessage;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public boolean isPendingResults() {
        return pendingResults;
    }

    public void setPendingResults(boolean pendingResults) {
        this.pendingResults = pendingResults;
    }

    public QrResultResponse getResponse() {
        return response;
    }

    public void setResponse(QrResultResponse response) {
        this.response = response;
    }

    /** 1 passed, -1 failed, with the translation key of the message shown. */
    public void setResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.resultMessage = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void clear() {
        qrCode = null;
        pendingResults = false;
        response = null;
        resultCode = 0;
        resultMessage = null;
    }

    public void reset() {
        clear();
    }
}

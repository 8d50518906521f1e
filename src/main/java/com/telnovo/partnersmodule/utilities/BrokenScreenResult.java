package com.telnovo.partnersmodule.utilities;

import com.telnovo.partnersmodule.utilities.enums.BrokenScreenStatus;
import com.telnovo.partnersmodule.utilities.screencheck.CheckStatus;

import partners.sdk.core.network.model.QrResultResponse;

/**
 * The broken-screen test's result for the session: its state (-1 not run, 0 failed, 1 passed,
 * PENDING while the second phone's pictures are being checked), the QR code that keys the check on
 * the server and the translation key of the message to show.
 */
public class BrokenScreenResult {

    public static final int PENDING = 999;

    private final boolean isHardware;
    private int status = -1;
    private String qrCodeId;
    private String testMsgKey;
    private boolean isValid;
    private QrResultResponse brokenScreenData;

    public BrokenScreenResult(boolean isHardware) {
        this.isHardware = isHardware;
    }

    /** A state saved in an earlier session; only the first one counts. */
    public void addStatus(int testStatus) {
        if (!isValid) {
            status = testStatus;
            isValid = true;
        }
    }

    public void update(int testStatus, String translationKey) {
        status = testStatus;
        testMsgKey = translationKey;
        isValid = true;
    }

    /** The server's answer for the QR code: pending until the check is done, then passed or failed. */
    public void updateFromResponse(QrResultResponse response) {
        brokenScreenData = response;
        if (CheckStatus.fromCode(response.statusCode()) != CheckStatus.DONE) {
            status = PENDING;
        } else {
            status = BrokenScreenStatus.fromCode(response.resultCode()) == BrokenScreenStatus.OK ? 1 : 0;
        }
        isValid = true;
    }

    /** The server's last answer, with the pictures' URLs. */
    public QrResultResponse getBrokenScreenData() {
        return brokenScreenData;
    }

    public boolean isHardware() {
        return isHardware;
    }

    public int getStatus() {
        return status;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    /** The test started a check on the server under this QR code: its result is pending. */
    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
        status = PENDING;
        isValid = true;
    }

    public String getTestMsgKey() {
        return testMsgKey;
    }

    public boolean isValid() {
        return isValid;
    }
}

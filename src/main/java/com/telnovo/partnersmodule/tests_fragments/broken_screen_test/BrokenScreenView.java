package com.telnovo.partnersmodule.tests_fragments.broken_screen_test;

import android.content.Intent;
import android.graphics.Bitmap;

import com.telnovo.partnersmodule.bases.mvp.base.BaseTestsView;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Screen contract for the broken-screen test. All calls come from BrokenScreenPresenter.
 */
@Keep
@KeepClassMemberNames
@KeepName
public interface BrokenScreenView extends BaseTestsView {

    /**
     * Called when the secondary QR cannot be generated after didTakeImage.
     */
    void onErrorOccured();

    /**
     * Called on the tester's shouldHideQR while the test runs.
     */
    void hideQrVisability();

    void onChannelClosed();

    /**
     * Called after the tester sends didExit; the connection is already closed.
     */
    void onTesterDisconnected();

    void onErrorSms(String titleTxt,
                    String msgTxt,
                    String dismssTxt);

    void onPermissionRational(String rational);

    void requestRuntimePermissions(String[] permissions);

    void setExplanationTv(String explanationTxt);

    void setGoBackTv(String goBackTxt);

    void setProcssMessage(String msg);

    /**
     * Takes View visibility constants such as View.VISIBLE and View.GONE.
     */
    void setQrVisibility(int visibility);

    void setShareTxt(String shareTxt);

    /**
     * Called for each tilted motion sample, at most once every 450 ms.
     */
    void vibrateDevice();

    /**
     * VISIBLE while the device is tilted 10° to 80°, GONE otherwise.
     */
    void setProcssMessageVisibility(int visibility);

    /**
     * We want to show an error message
     */
    void onConnectChannelTimeOut();

    void setGoBackTvVisibility(int visible);

    void setShareTxtVisibility(int visible);

    void setExplanationTvVisibility(int visible);

    /**
     * Initialize the share intent
     * @param msgShare The message to share along with the qr link
     * @param service  The intent to start when sharing the message
     */
    void initRegularShare(String msgShare,
                          Intent service);

    /**
     * We want to open the contacts so the user can choose the phone number
     * to send the sms to
     * @param pickerIntent The intent to open the contacts picker
     */
    void openContacts(Intent pickerIntent);

    /**
     * We want to insert the details and open the message service
     * @param phoneNumber The phone number to send to
     * @param msgToSend The message to send
     * @param mainQr The main Qr to send
     */
    void insertInSms(String phoneNumber,
                     String msgToSend,
                     String mainQr);

    /**
     * We want to check whether a rationale should be shown for a denied permission
     * @param permission The denied permission
     */
    void checkForRational(String permission);

    /**
     * Some essential params missing so we should show an error.
     */
    void onMissingParamsError(String errorTitle, String errorMessage, String dismissTxt);

    /**
     * Presenter should call this method to display a notification about the connection to the
     * tester state has changed.
     */
    void connectionToTesterLost();

    /**
     * We want to generate the main qrCode
     * @param bitmap The generated bitmap to set
     */
    void generateMainQr(Bitmap bitmap);

    /**
     * We want to show an error message
     */
    void noInternetError();

    /**
     * We want to hide the explanation message view
     */
    void hideExplanation();

    /**
     * We want to generate a secondery Qr Code to connect tester device
     * @param bitmap The bitmap to generate
     */
    void generateSeconderyQr(Bitmap bitmap);

    /**
     * We want to get the current progress
     * @return the progress integer
     */
    int getCurrentProgress();

    /**
     * We want to get the max progress value
     * @return the max progress value
     */
    int getMaxProgress();

    /**
     * We want to update the progress view
     * @param progress The progress to update to
     */

    void updateProgress(int progress);

    /**
     * We want to show the progress loader
     * @param percentageText The percentage text
     */
    void showProgressLoader(String percentageText);

    /**
     * We want to hide the progress loader
     */
    void hideProgressLoader();

    /**
     * Called when connecting to a room has failed.
     */
    void onRoomOpenFailure();

    /**
     * Called when initializing the connection to tester failed.
     */
    void onOpenChannelFail();

    /**
     * Called when the test is ready to start
     */
    void onStartTest();
}

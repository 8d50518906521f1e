/*
 * Screen contract for the BLE broken-screen test. The presenter pushes texts, visibility changes,
 * QR bitmaps, progress values and error dialogs through it, and reads back the current and maximum
 * progress to animate completion.
 */
package com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test;

import android.content.Intent;
import android.graphics.Bitmap;

import com.telnovo.partnersmodule.bases.mvp.base.BaseTestsView;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public interface BrokenScreenBleView extends BaseTestsView {
    void onTesterDisconnected();

    void onMissingParamsError(String title, String msg, String button);

    /**
     * Receives already translated text, shown before each result poll.
     */
    void showProgressLoader(String text);

    void setGoBackTvVisibility(int visibility);

    void hideExplanation();

    void setShareTxtVisibility(int visibility);

    void noInternetError();

    void onRoomOpenFailure();

    void onErrorOccured();

    void hideProgressLoader();

    void onStartTest();

    void vibrateDevice();

    void setProcssMessageVisibility(int visibility);

    void initRegularShare(String text, Intent intent);

    void setGoBackTv(String msg);

    void setShareTxt(String msg);

    void setProcssMessage(String msg);

    void showToast(String life_threaten_made_after_fail_first);

    void openContacts(Intent pickIntent);


    void requestRuntimePermissions(String[] permissions);

    void onPermissionRational(String title);

    void insertInSms(String phoneNumber, String msg, String generatedMainQr);

    void checkForRational(String permission);

    void setExplanationTvVisibility(int visibility);

    void setExplanationTv(String msg);

    /**
     * The bitmap is square, sized from the screen dimensions the presenter was given.
     */
    void generateMainQr(Bitmap qrBitmap);

    void generateSeconderyQr(Bitmap qrBitmap);

    void discoverableError(String title, String msg, String positive, String negative);

    void onDiscoverableTimedOut(String t, String m, String retryText, String cancelText);

    /**
     * Must not exceed getMaxProgress, because their difference is used as the step count of the
     * completion animation.
     */
    int getCurrentProgress();

    int getMaxProgress();

    void onErrorSms(String title, String content, String dismiss);

    /**
     * Takes View visibility constants such as VISIBLE and GONE.
     */
    void setQrVisibility(int visibility);

    void onConnectChannelTimeOut();

    void onChannelClosed();

    void onOpenChannelFail();

    /**
     * Receives either a retry percentage from 0 to 100 or one step of the completion animation up
     * to getMaxProgress.
     */
    void updateProgress(int progress);


    void connectionToTesterLost();

    void hideQrVisability();

}

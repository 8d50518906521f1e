package com.telnovo.partnersmodule.manage;

import android.location.Location;

import java.util.List;

/**
 * Everything the partners SDK tells the app while its tests run (labz SDKListener implements it): the flow's
 * exit with its report (TestFinishListener), each test's start, result, skip, retry and leave, the session's
 * result, permissions, IMEI and location updates, broken-screen steps and a testing station's jobs.
 */
public interface PartnersListener extends TestFinishListener {
    void onImeiUpdated(String newImei);

    void onNoInternetConnection();

    void onBrokenScreenPending(String qrCode);

    void onLocationUpdated(Location location);

    void onTestFinish(int index, String testKey, int testStatus);

    void onTestFinishSession(List<String> testSession, String testKey, int testStatus);

    void onSkippedTest(String flowType, String testKey);

    void onTestPermissions(List<String> grantedList, List<String> deniedList);

    void onBsMainQr(String flowType);

    void onBsSendLink(String flowType);

    void onBsImageTaken(String flowType, String imgCount);

    void onTestTryAgain(String flowType, String testKey);

    void onFailedTestNext(String flowType, String testKey);

    void onStartedTest(int index, String testKey);

    void onLeftTest(String flowType, String testKey);

    void onIntroTest(String flowType, String testKey);

    void notifyDskTopDeleteFinished();

    void notifyDskTopFillDFinished();

    void notifyDskTopFactoryResetApproved();
}

/*
 * Runs a broken-screen check in which this device shows a QR code and a second device, the tester,
 * takes part through a socket room while the result is polled from a server. initMainQr builds a
 * deep link that serves as both the room key and the QR content. initDroneRoom opens the channel,
 * then connectToRoom joins the room and draws the QR. From then on, tester messages steer
 * checkMessage, the accelerometer feeds tilt warnings, and ping/pong timers watch the link. An
 * upload either ends the test as pending or starts polling, which is retried up to MAX_RE_CALLS
 * before the result goes through onFinishedTestResults.
 */
package com.telnovo.partnersmodule.tests_fragments.broken_screen_test;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.telnovo.partnersmodule.bases.mvp.base.BaseTestsPresenter;
import com.telnovo.partnersmodule.services.AppReturnService;
import com.telnovo.partnersmodule.utilities.DebugLog;
import com.telnovo.partnersmodule.utilities.DelayedTimer;
import com.telnovo.partnersmodule.utilities.LocalizationUtils;
import com.telnovo.partnersmodule.utilities.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.telnovo.labz.utils.BrokenScreenHelperKt;
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenCheckResult;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.ChannelConnectResponse;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.SocketEventCallback;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.SocketRxEventImpl;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.models.SenderModel;
import com.telnovo.partnersmodule.utilities.sensors.MotionSensorHelper;

import partners.sdk.core.AppConfig;
import partners.sdk.core.network.model.QrResultResponse;

import androidmads.library.qrgenearator.QRGEncoder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class BrokenScreenPresenter extends BaseTestsPresenter<BrokenScreenView> implements BrokenScreenResponseListener {
    /**
     * Request code that onPermissionsResult must see before it reads grant results; the request
     * itself is made by the view.
     */
    public static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1612;
    private static final String TAG = "BrokenScreenPresenter";
    public static final int BROKEN_SCREEN_RESULT = 1420;

    private AppConfig partnersSDK;
    private BrokenScreenInteractor interactor;
    private SocketRxEventImpl socketRxEvent;

    // params
    private int countRequestTimes = 0;
    /**
     * Caps the re-polls and is also the divisor for the progress percentage, so with 8 each
     * re-poll adds 12.5 before truncation.
     */
    public static int MAX_RE_CALLS = 8;
    /**
     * Handed unchanged to DelayedTimer as the wait before each re-poll, in whatever unit
     * DelayedTimer uses.
     */
    public static long DELAY_BETWEEN_CALLS = 10L;

    /**
     * Set when the room connects or the tester sends didConnectRoom, and cleared on upload, exit
     * or closeConnection; most tester messages and all motion checks are ignored while it is
     * false.
     */
    private boolean isRunning;
    private String companyCode;
    private int imgCount;
    private int width, height;
    /**
     * Deep link built in initMainQr; it is also put into qrCode and is the link sent by SMS and by
     * the share sheet.
     */
    private String generatedMainQr;

    /**
     * Time of the last motion check that was evaluated; it limits checks to one every 450 ms.
     */
    private long lastTime = 0;
    /**
     * Last movement state reported to the tester, so userDidMove and doneMoving are sent only when
     * the state changes.
     */
    private boolean didMoveDevice = false;
    private boolean shouldVibrate = false;
    private MotionSensorHelper motionHelper;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    /**
     * Read from the SDK's broken-screen data at construction; when true, an upload ends the test
     * with code 999 instead of polling.
     */
    private boolean isPendingResults;
    /**
     * Set by clearPingPong; once true, PING messages no longer get a PONG or start a new liveness
     * timer.
     */
    private boolean isPingClosed;

    /**
     * Liveness timer started after each PONG; if no PING cancels it first, its timeout closes the
     * connection.
     */
    private DelayedTimer rxTimer;
    /**
     * Wait timer before the next poll, created anew for each retry.
     */
    private DelayedTimer rxReCaller;
    /**
     * Room key and server lookup key; it holds the same deep link as generatedMainQr.
     */
    private String qrCode;
    /**
     * Random UUID shown after the tester's first image; a didDetectQR value must equal it to be
     * accepted.
     */
    private String seconderyQr;
    /**
     * Subscription of the closing progress animation, disposed in clearInteractor.
     */
    private Disposable disposable;

    /**
     * The interactor gets the base URL plus "api/restapi/" and this presenter as its listener, so
     * server replies arrive in onResponseSuccess and onResponseError.
     */
    public BrokenScreenPresenter(BrokenScreenView view) {
        super(view);
        partnersSDK = AppConfig.getInstance();
        companyCode = AppConfig.getInstance().getConfig().getCompanyCode();
        interactor = new BrokenScreenInteractor(
                AppConfig.getInstance().getConfig().getBaseUrl() + "api/restapi/", this);
        isPendingResults = partnersSDK.getBrokenScreenData().isPendingResults();
    }

    /**
     * Declared to throw Exception so it fits the Rx Action used by doOnComplete in
     * onTestFinshedProgress.
     */
    private void finishTestFromCallback(int result, String msg) throws Exception {
        onFinishedTestResults(result, msg);
    }

    /**
     * Same wrapper for the Rx Consumer used as the onNext handler of the progress animation.
     */
    private void updateProgressView(Integer progress) throws Exception {
        view.updateProgress(progress);
    }

    /**
     * Answers authQR true only when a secondary QR exists and equals the value the tester decoded;
     * before any didTakeImage, seconderyQr is null and the answer is false.
     */
    private void authQrCode(SenderModel senderModel) {

        SenderModel messageToSend;
        if (seconderyQr != null &&
                !seconderyQr.isEmpty() &&
                compareStrings(seconderyQr, senderModel.getValue())) {
            DebugLog.debug("jdoe", "authQrCode: true");
            messageToSend = new SenderModel(0, "authQR", true);
        } else {
            DebugLog.debug("jdoe", "authQrCode: false");
            messageToSend = new SenderModel(0, "authQR", false);
        }
        socketRxEvent.emitMessage(messageToSend);
    }

    /**
     * Callback given to MotionSensorHelper; readings that arrive while the test is not running are
     * dropped.
     */
    private void onSensorMotion(float x, float y, float z) {
        if (isRunning) {
            checkDevcieMoved(x, y, z);
        }
    }

    /**
     * Saves the response, then sorts it: OK animates progress to the maximum and finishes with 1;
     * NOT_FOUND and IN_PROCESS schedule another poll; BLUR, BROKE, NO_PHONE and UNDEFINED animate
     * and finish with -1 and their own message key.
     */
    private void checkBrokenScreenSuccess(QrResultResponse response) {
        partnersSDK.getBrokenScreenData().setResponse(response);
        BrokenScreenCheckResult result = BrokenScreenHelperKt.checkBrokenScreenResult(response, response);
        switch (result) {
            case OK:
                onTestFinshedProgress(1, "");
                break;
            case NOT_FOUND:
                setDelayerBetweenCalls();
                break;
            case IN_PROCESS:
                setDelayerBetweenCalls();
                break;
            case BLUR:
                onTestFinshedProgress(
                        -1,
                        "broken_screen_finish_fail_blur_image");
                break;
            case BROKE:
                onTestFinshedProgress(
                        -1,
                        "broken_screen_finish_fail_broken_txt");
                break;
            case NO_PHONE:
                onTestFinshedProgress(
                        -1,
                        "broken_screen_finish_fail_no_phone");
                break;
            case UNDEFINED:
                onTestFinshedProgress(
                        -1,
                        "global_finish_fail_title");
                break;
        }
    }

    /**
     * The socket exists only after initMainQr ran with network, hence the null check.
     */
    public void sendQrHidden() {
        if (socketRxEvent != null)
            socketRxEvent.emitMessage(new SenderModel(0, "didHideQR"));
    }

    /**
     * Tracks total acceleration and a filtered change in mAccel, then takes the tilt as the angle
     * between the z axis and the measured vector. Flat on a table z is about 9.8 and the magnitude
     * about 9.8, so acos(1) gives 0°; tilted by 45°, z is about 6.9 and acos(0.707) gives 45°.
     */
    private void checkDevcieMoved(float x, float y, float z) {
        mAccelLast = mAccelCurrent;
        mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
        float delta = mAccelCurrent - mAccelLast;
        mAccel = mAccel * 0.9f + delta; // perform low-cut filter

        // angle between the device's z axis and the measured acceleration vector
        double angle = Math.acos(z / mAccelCurrent);
        int tiltAngle = (int) Math.round(Math.toDegrees(angle));

        DebugLog.verbose("tag", "incline is:" + tiltAngle);

        long currentTime = System.currentTimeMillis();
        // isRunning is checked again because the flag can change between readings; lastTime
        // advances only when a check is actually evaluated.
        if (isRunning && (currentTime - lastTime > 450)) {
            // Only 10° to 80° inclusive counts as moved; an upright device with z near 0 gives
            // about 90° and counts as stable like a flat one.
            if (tiltAngle >= 10 && tiltAngle <= 80) {
                // High confidence of motion
                view.setProcssMessageVisibility(View.VISIBLE);
                view.vibrateDevice();
                // Notifies the tester only on the stable-to-moved change, although vibration and
                // the warning repeat on every evaluated reading.
                if (!didMoveDevice) {
                    didMoveDevice = true;
                    sendDeviceMoved();
                }
                view.setProcssMessage(getTranslatedValue("broken_screen_warning_title_put_down_device_txt"));

            } else {
                view.setProcssMessageVisibility(View.GONE);
                if (didMoveDevice) {
                    didMoveDevice = false;
                    sendDeviceStable();
                }
            }
            lastTime = currentTime;
        }
    }

    /**
     * Acts only on messages whose sender is the tester. didConnectRoom and didDetectQR are handled
     * whatever isRunning is; the other messages need a running test.
     */
    private void checkMessage(SenderModel messageModel) {
        // check if received from tester device
        if (isReceivedTester(messageModel)) {
            if (compareStrings(messageModel.getMsg(), "didConnectRoom")) {
                DebugLog.debug(TAG, "DID_CONNECT_ROOM received: sending back credentials");
                // Sensors start before the company code goes back, so motion is tracked from the
                // moment the tester joins.
                initTestLogic();
                socketRxEvent.emitMessage(new SenderModel(0, "didConnectRoom", companyCode));

            } else if (compareStrings(messageModel.getMsg(), "shouldHideQR") && isRunning) {
                DebugLog.debug(TAG, "shouldHideQr: received");
                view.hideQrVisability();

            } else if (compareStrings(messageModel.getMsg(), "shouldReShowQr") && isRunning) {
                DebugLog.debug(TAG, "shouldReShowQr: received");
                view.setQrVisibility(View.VISIBLE);

            } else if (compareStrings(messageModel.getMsg(), "didTakeImage") && isRunning) {
                DebugLog.debug(TAG, "DID_TAKE_IMAGE: received");
                partnersSDK.logStep("first_image");
                genSeconderyQr();
            } else if (compareStrings(messageModel.getMsg(), "didDetectQR") &&
                    messageModel.getValue() != null && !messageModel.getValue().isEmpty()) {
                authQrCode(messageModel);
            } else if (compareStrings(messageModel.getMsg(), "didStartUpload") && isRunning) {
                partnersSDK.logStep("second_image");
                partnersSDK.logStep("third_image");
                checkPendingState();
            } else if (compareStrings(messageModel.getMsg(), "didExit") && isRunning) {
                setRunning(false);
                closeConnection();
                view.onTesterDisconnected();
            } else if (compareStrings(messageModel.getMsg(), "PING") && isRunning) {
                DebugLog.debug(TAG, "SenderModel.PING: received");
                // Each PING cancels the pending timeout, so the tester must keep pinging within
                // each window.
                if (rxTimer != null) rxTimer.cancel();
                startPongDelayer();
            }
        }
    }

    /**
     * Marks the test as not running, which stops motion checks and most tester messages, stops the
     * ping/pong timers and stores the room key. Pending mode records the last QR and finishes with
     * 999; otherwise the QR is hidden, sensors stop and the first poll starts.
     */
    private void checkPendingState() {
        isRunning = false;
        clearPingPong();
        partnersSDK.getBrokenScreenData().setQrCode(qrCode);
        if (isPendingResults()) {
            partnersSDK.getBrokenScreenData().setPendingResults(false);
            AppConfig.getInstance().setLastQr(qrCode);
            onFinishedTestResults(
                    999,
                    "broken_screen_pending_finish_message");
        } else {
            view.setQrVisibility(View.GONE);
            stopMotionListening();
            getMyQrImgResults(qrCode);
        }
    }

    /**
     * equals is called on the first argument, so a null first value throws NullPointerException
     * while a null second just yields false.
     */
    private boolean compareStrings(String first, String second) {
        return (first.equals(second));
    }

    /**
     * Called only from the channel's onConnected, so the room is joined only after the channel is
     * open.
     */
    private void connectToRoom() {
        socketRxEvent.connectToRoom(new SocketEventCallback() {
            @Override
            public void onMessageReceivedError(Throwable e) {
                DebugLog.debug(TAG, "onMessageReceivedError: " + e.getMessage());
            }

            @Override
            public void onConnectionError(Exception e) {
                view.onRoomOpenFailure();
            }

            @Override
            public void onMessageReceived(SenderModel senderModel) {
                checkMessage(senderModel);
            }

            @Override
            public void onRoomConnected() {
                // Running starts here, before the tester sends didConnectRoom, and the main QR is
                // drawn from qrCode.
                DebugLog.debug(TAG, "A2 ");
                isRunning = true;
                genMainQrBarcode(qrCode);
            }

            @Override
            public void onErrorTimerOut(String message) {
                DebugLog.debug(TAG, "onChanneClosed:  reason: " + message);
                view.onConnectChannelTimeOut();
            }
        });
    }

    /**
     * Encoding errors are reported as a room-open failure. width and height must be set through
     * setScreenWidthHeight first, or the QR size works out to 0.
     */
    private void genMainQrBarcode(String qrCode) {
        try {
            Bitmap bitmap = generateQrCode(qrCode, width, height);
            view.setExplanationTvVisibility(View.VISIBLE);
            view.setGoBackTvVisibility(View.VISIBLE);
            view.setShareTxtVisibility(View.VISIBLE);
            view.generateMainQr(bitmap);
        } catch (Exception e) {
            view.onRoomOpenFailure();
            e.printStackTrace();
        }
    }

    /**
     * Each didTakeImage makes a fresh UUID that replaces the previous one, so authQrCode checks
     * only the latest. didSetNewQR tells the tester that a new code is on screen.
     */
    private void genSeconderyQr() {
        try {
            String qrCode = UUID.randomUUID().toString();
            seconderyQr = qrCode;
            Bitmap bitmap = generateQrCode(qrCode, width, height);
            view.generateSeconderyQr(bitmap);
            socketRxEvent.emitMessage(new SenderModel(0, "didSetNewQR"));
        } catch (Exception e) {
            view.onErrorOccured();
            e.printStackTrace();
        }
    }

    /**
     * Joins the base URL, path and three query values as they are; the uuid argument receives the
     * IMEI and the hash is a random UUID, so each initMainQr yields a new link and room.
     */
    private static String generateDeepLink(String companyId, String uuid, String qrCodeValue) {
        return AppConfig.getInstance().getConfig().getBaseUrl() + "home/shareAndRedirect?companyId=" +
                companyId + "&phoneID=" + uuid + "&hash=" + qrCodeValue;
    }

    private Bitmap generateQrCode(String barcode, int width, int height) {
        // Holds the smaller screen side, which is then scaled by three quarters in integer maths:
        // 1080×1920 gives 1080 and then 810 pixels.
        int larger = width < height ? width : height;
        larger = larger * 3 / 4;
        QRGEncoder qrGenerator = new QRGEncoder(barcode,
                null,
                "TEXT_TYPE",
                larger);
        return qrGenerator.getBitmap();
    }

    /**
     * Returns an empty string instead of null, so the deep link carries an empty companyId rather
     * than the text "null".
     */
    private String getCompanyId() {
        String companyId = AppConfig.getInstance().getConfig().getCompanyId();
        if (companyId != null) {
            return companyId;
        }
        return "";
    }

    private String getImei() {
        return AppConfig.getInstance().getConfig().getImei();
    }


    /**
     * Intent.setType clears the data URI given to the constructor, so the picker is resolved by
     * the phone-item content type; the chosen row is read in onContactSelected.
     */
    private void initContactsIntent() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        view.openContacts(contactIntent);
    }

    /**
     * The socket is keyed by the deep link. Channel success chains into connectToRoom, and a
     * close, an error or a timeout is passed to the view.
     */
    private void initDroneRoom(String qrCode) {
        DebugLog.debug(TAG, "initDroneRoom QrCode: " + qrCode);
        socketRxEvent = new SocketRxEventImpl(qrCode);
        DebugLog.debug(TAG, "initDroneRoom socketRxEvent isnull: " + (socketRxEvent == null));
        socketRxEvent.connectToChannel(new ChannelConnectResponse() {
            @Override
            public void onChannelClosed(String reason) {
                DebugLog.debug(TAG, "onChanneClosed:  reason: " + reason);
                view.onChannelClosed();
            }

            @Override
            public void onConnected() {
                DebugLog.debug(TAG, "onOpenChanneSuccess ");
                connectToRoom();
            }

            @Override
            public void onErrorConnect(Exception e) {
                view.onOpenChannelFail();
                DebugLog.debug(TAG, "onOpenChanneFailure: " + e.getMessage());
            }

            @Override
            public void onErrorTimerOut(String message) {
                DebugLog.debug(TAG, "onChanneClosed:  reason: " + message);
                view.onConnectChannelTimeOut();
            }
        });
    }

    private void initTestLogic() {
        setRunning(true);
        startSensorsListeners();
        view.hideExplanation();
    }

    private boolean isEssnetialParamsExist() {
        // The URL checked is the one the interactor was built with, which is based on the config's
        // base URL.
        return companyCode != null && interactor.getUrl() != null;
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isWifiConnected() ||
                NetworkUtils.isMobileConnected();
    }

    private boolean isReceivedTester(SenderModel senderModel) {
        // The tester sends with sender 1, while every message built here uses 0.
        return senderModel.getSender() == 1;
    }

    /**
     * Stores the outcome in the SDK data, then hands it to the base class under the "brokenScreen"
     * key. The codes used here are 1 for pass, -1 for fail, 0 for do-later and 999 for pending.
     */
    private void onFinishedTestResults(int resultCode, String finishingMessageValue) {
        partnersSDK.getBrokenScreenData().setResult(resultCode, finishingMessageValue);
        setNextTestOrFinish("brokenScreen", resultCode, finishingMessageValue);
    }

    /**
     * Emits each step from current+1 to max, 30 ms apart and in order through concatMap, then
     * finishes on completion: current 40 and max 100 give 60 steps over about 1.8 s. Math.max
     * keeps the count at 0 or above, so a full bar completes at once. On an error the failure is
     * only logged and the finish call does not run.
     */
    private void onTestFinshedProgress(int resultType, String finishingMessageValue) {
        disposable = Observable.range(view.getCurrentProgress() + 1,
                        Math.max(0, view.getMaxProgress() - view.getCurrentProgress()))
                .concatMap(value -> Observable.just(value).delay(30, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> finishTestFromCallback(resultType, finishingMessageValue))
                .subscribe(this::updateProgressView,
                        e -> {
                            DebugLog.debug(TAG,
                                    "onError: " + e.getMessage());
                        });
    }

    /**
     * Sends PONG, then arms a timeout of SenderModel.ON_PING_RECEIVED_TIMER; the next PING cancels
     * it through checkMessage before it fires.
     */
    private void pongTesterDevice() {

        DebugLog.debug(TAG, "SenderModel.PONG: sent");
        socketRxEvent.emitMessage(new SenderModel(0, "PONG"));
        rxTimer = new DelayedTimer(SenderModel.ON_PING_RECEIVED_TIMER) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onTimeout() {
                closeConnection();
                view.connectionToTesterLost();
            }
        };

        rxTimer.start();
    }

    private void showSmsError() {
        view.onErrorSms(
                getTranslatedValue("send_sms_error_title"),
                getTranslatedValue("send_sms_error_content"),
                getTranslatedValue("global_dismiss_text"));
    }

    /**
     * After clearPingPong closes the ping, later PINGs get no reply and start no timer.
     */
    private void startPongDelayer() {
        if (!isPingClosed)
            pongTesterDevice();
    }

    /**
     * Any earlier helper is stopped and dropped first, so a repeated didConnectRoom leaves only
     * one accelerometer listener.
     */
    private void startSensorsListeners() {
        if (motionHelper != null) { motionHelper.stop(); motionHelper = null; }
        motionHelper = new MotionSensorHelper(AppConfig.getContext(),
                2000, this::onSensorMotion, new int[]{Sensor.TYPE_ACCELEROMETER});
        motionHelper.initialize();
        motionHelper.start();
    }

    /**
     * Starts the test only when the company code and service URL are present; otherwise the view
     * shows a localized error.
     */
    public void checkCorrectParams() {
        if (isEssnetialParamsExist()) {
            DebugLog.info(TAG, "Params correct, proceeding with the test");
            view.onStartTest();
        } else {
            DebugLog.info(TAG, "Essential params are missing! " +
                    "companyCode null: " + (companyCode == null) +
                    " or urlString null: " + interactor.getUrl());
            view.onMissingParamsError(
                    getTranslatedValue("broken_screen_missing_essential_params_title"),
                    getTranslatedValue("broken_screen_missing_essential_params_msg"),
                    getTranslatedValue("global_btn_yes"));
        }
    }

    /**
     * Shows the localized rationale only when the flag is false; when it is true nothing is done
     * here.
     */
    public void checkShouldShowRational(boolean shouldShowRationale) {
        if (!shouldShowRationale) {
            String rational = LocalizationUtils.getPermissionRationale();
            view.onPermissionRational(rational);
        }
    }

    public void checkSmsPermissions() {
        partnersSDK.startSession();
        // we want to insure the permission of contacts
        // since we would need to read the user Contacts,
        // for the user to choose a phone number to send sms.
        boolean permissionGranted = checkPermissionGranted(Manifest.permission.READ_CONTACTS);
        if (permissionGranted) {
            initContactsIntent();
        } else {
            view.requestRuntimePermissions(new String[]{
                    Manifest.permission.READ_CONTACTS}
            );
        }
    }

    /**
     * Also ends the closing progress animation, so its finish call will not fire once disposed.
     */
    public void clearInteractor() {
        interactor.clear();
        if (disposable != null) disposable.dispose();
    }


    /**
     * isPingClosed is set only when a timer existed; if no PONG has been sent yet, later PINGs are
     * still answered.
     */
    public void clearPingPong() {
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
            isPingClosed = true;
        }
    }


    /**
     * Cancels the liveness timer only while it is active, and drops any pending server call
     * through the interactor.
     */
    public void closeConnection() {
        setRunning(false);
        if (socketRxEvent != null) socketRxEvent.disconnectSocket();
        if (rxTimer != null && rxTimer.isActive()) {
            rxTimer.cancel();
            rxTimer = null;
        }
        if (interactor != null) {
            interactor.clear();
        }
    }

    public String getGeneratedMainQr() {
        return generatedMainQr;
    }

    @Override
    public void onResponseSuccess(QrResultResponse response) {
        checkBrokenScreenSuccess(response);
    }

    @Override
    public void onResponseError(Throwable throwable) {
        // Failed requests use the same retry budget as NOT_FOUND and IN_PROCESS results.
        setDelayerBetweenCalls();
    }

    @Override
    public void onSubScribed() {

    }

    public void sendDeviceMoved() {
        if (socketRxEvent != null)
            socketRxEvent.emitMessage(new SenderModel(0, "userDidMove"));
    }

    public void sendDeviceStable() {
        if (socketRxEvent != null)
            socketRxEvent.emitMessage(new SenderModel(0, "doneMoving"));
    }

    public void testieExited() {
        if (socketRxEvent != null)
            socketRxEvent.emitMessage(new SenderModel(0, "didExit"));
    }

    /**
     * Gives up once countRequestTimes reaches MAX_RE_CALLS, so with 8 there is one first poll plus
     * eight re-polls before the -1 result. Each re-poll raises the count and shows its share: a
     * count of 3 gives 3/8 = 0.375, shown as 37.
     */
    public void setDelayerBetweenCalls() {
        if (countRequestTimes >= MAX_RE_CALLS) {
            // Cancels the last wait timer so it cannot start another poll after the result is set.
            if (rxReCaller != null) rxReCaller.cancel();
            onFinishedTestResults(-1, "global_finish_fail_title");
        } else {
            rxReCaller = new DelayedTimer(DELAY_BETWEEN_CALLS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onTimeout() {
                    countRequestTimes++;
                    double calculate = (double) countRequestTimes / MAX_RE_CALLS;
                    double calculateProgress = calculate * 100;
                    int progress = (int) calculateProgress;
                    view.updateProgress(progress);
                    getMyQrImgResults(qrCode);
                }
            };
            rxReCaller.start();
        }
    }

    public void setPendingResults(boolean isPendingResults) {
        this.isPendingResults = isPendingResults;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    /**
     * Shows the loader, then asks the interactor; the reply arrives in onResponseSuccess or
     * onResponseError.
     */
    public void getMyQrImgResults(String scannedQrCode) {
        Log.d("M_M_" + TAG, "getMyQrImgResults");
        view.showProgressLoader(getTranslatedValue("broken_screen_running_percentage_txt"));
        interactor.fetchQrResults(scannedQrCode);
    }

    /**
     * Must be called before any QR is generated, since both QR sizes come from these values.
     */
    public void setScreenWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A missing intent, a missing URI or an empty cursor each lead to the SMS error. Only the
     * first row's number is used, and the cursor is closed in finally on every path.
     */
    public void onContactSelected(Intent data, ContentResolver contentResolver) {
        if (data != null) {
            Uri contactData = data.getData();
            if (contactData != null) {
                Cursor c = contentResolver.query(contactData,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                        null, null, null);
                try {
                    if (c != null && c.moveToFirst()) {
                        String phoneNumber =
                                c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        view.insertInSms(phoneNumber, getShareMsg(), getGeneratedMainQr());
                    } else {
                        showSmsError();
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                showSmsError();
            }
        } else {
            showSmsError();
        }
    }

    /**
     * A running AppReturnService is stopped before a fresh intent is built; the share text is the
     * message, a newline, then the deep link.
     */
    public void startShareRegular() {
        partnersSDK.startSession();
        String msgShare = getShareMsg() + "\n" + getGeneratedMainQr();
        if (ServiceUtils.isServiceRunning(AppReturnService.class)) {
            ServiceUtils.stopService(AppReturnService.class);
        }
        Intent service = new Intent(AppConfig.getContext(), AppReturnService.class);
        view.initRegularShare(msgShare, service);
    }

    public void stopMotionListening() {
        if (motionHelper != null) motionHelper.stop();
    }

    public void startMotionLsitening() {
        if (motionHelper != null) motionHelper.start();
    }

    /**
     * Same message as a cancel, but with code 0 instead of -1.
     */
    public void onDoLater() {
        onFinishedTestResults(0, "broken_screen_finish_fail_canceled_by_user");
    }

    public void onCanceledByUser() {
        onFinishedTestResults(-1, "broken_screen_finish_fail_canceled_by_user");
    }

    /**
     * Stops at the first denied permission and asks the view to check for a rationale. Contacts
     * open only when every result is granted; an empty array leaves isGranted false and does
     * nothing.
     */
    public void onPermissionsResult(int requestCode,
                                    @NonNull String[] permissions,
                                    @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_SEND_SMS) {
            boolean isGranted = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    view.checkForRational(permission);
                    break;
                }
            }
            if (isGranted) initContactsIntent();
        }
    }

    public boolean isPendingResults() {
        return isPendingResults;
    }

    /**
     * Clears the session and stored data, then needs network to go on. Each call makes a new link,
     * so a retry opens a new room; without network no socket is created.
     */
    public void initMainQr() {
        imgCount = 0;
        partnersSDK.resetSession();
        partnersSDK.getBrokenScreenData().clear();
        if (isNetworkAvailable()) {
            String qrCode = UUID.randomUUID().toString();
            generatedMainQr = generateDeepLink(getCompanyId(), getImei(), qrCode);
            this.qrCode = generatedMainQr;
            initDroneRoom(generatedMainQr);
        } else {
            view.noInternetError();
        }
    }

    public void initTexts() {
        view.setExplanationTv(getTranslatedValue("broken_screen_running_first_instructions_txt"));
        view.setShareTxt(getTranslatedValue("broken_screen_running_first_share_friend_txt"));
        view.setProcssMessage(getTranslatedValue("water_resistance_screen_running_3_instructions_txt"));
        view.setGoBackTv(getTranslatedValue("broken_screen_running_go_back"));
    }

    public String getShareMsg() {
        return getTranslatedValue("share_companion_text_message");
    }

    public boolean isPingClosed() {
        return isPingClosed;
    }
}

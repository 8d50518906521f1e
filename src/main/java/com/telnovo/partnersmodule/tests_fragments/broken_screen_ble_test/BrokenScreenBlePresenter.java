/*
 * Runs the Bluetooth LE form of the broken-screen test. It advertises a peripheral, shows a QR
 * deep link that carries the advertised service UUID, and trades short typed messages with the
 * connected peer. Once connected, it watches the accelerometer for tilt and shows a random
 * secondary QR that the peer must read back exactly. A didStartUpload message closes the link, and
 * results are then either deferred as pending or polled from the server through the interactor,
 * retrying until a verdict or the retry cap. Every outcome passes through onFinishedTestResults,
 * which stores it in the broken-screen manager and calls setNextTestOrFinish.
 */
package com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
import com.telnovo.partnersmodule.utilities.sensors.MotionSensorHelper;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.SocketRxEventImpl;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.models.SenderModel;
import com.telnovo.partnersmodule.utilities.ble.PeripheralConnector;
import com.telnovo.partnersmodule.utilities.ble.PeripheralDataListener;
import com.telnovo.partnersmodule.utilities.ble.PeripheralMessage;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenInteractor;
import com.telnovo.labz.utils.BrokenScreenHelperKt;
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenCheckResult;

import partners.sdk.core.AppConfig;
import partners.sdk.core.network.model.QrResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import androidmads.library.qrgenearator.QRGEncoder;
import io.reactivex.Observable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class BrokenScreenBlePresenter extends BaseTestsPresenter<BrokenScreenBleView> implements BleAdvertiseListener, PeripheralDataListener {


    public static final int BROKEN_SCREEN_RESULT = 1420;
    private static final String TAG = "BrokenScreenPresenter";
    /**
     * MY_PERMISSIONS_REQUEST_SEND_SMS is the only request code onPermissionsResult acts on;
     * results with any other code are ignored there.
     */
    @SuppressWarnings("CanBeFinal")
    public final static int MY_PERMISSIONS_REQUEST_SEND_SMS = 1612;

    /**
     * Created anew in initMainQr for each advertising session and null before that, which is why
     * the send helpers check mPeripheralConnected before using it.
     */
    private PeripheralConnector mPeripheralConnector;
    /**
     * Counts how many delayed polls setDelayerBetweenCalls has run; it is compared with
     * MAX_RE_CALLS and also used to derive the progress percentage.
     */
    private int countRequestTimes = 0;
    /**
     * Both retry settings are public static and not final, so values set elsewhere take effect on
     * the next setDelayerBetweenCalls call.
     */
    public static long DELAY_BETWEEN_CALLS = 10L;
    public static int MAX_RE_CALLS = 8;
    private boolean isPingClosed;

    private DelayedTimer rxTimer;
    /**
     * initMainQr sets qrCode and generatedMainQr to the same deep link. qrCode drives the QR image
     * and result polling, and generatedMainQr feeds the share and SMS text.
     */
    private String qrCode;
    private DelayedTimer rxReCaller;
    private BrokenScreenInteractor interactor;
    private int width, height;
    private String companyCode;
    private String generatedMainQr;
    private boolean mPeripheralConnected;
    private boolean isRunning;
    /**
     * Loaded from the broken-screen manager in the constructor. When true, checkPendingState ends
     * the test with code 999 instead of polling for results.
     */
    private boolean isPendingResults;
    /**
     * Edge flag so that userDidMove and doneMoving are each sent once per change of tilt state,
     * not on every sensor pass.
     */
    private boolean didMoveDevice = false;
    /**
     * Random UUID shown as the secondary QR and replaced on every genSeconderyQr; a didDetectQR
     * value authenticates only if it equals the current one.
     */
    private String seconderyQr;
    private SocketRxEventImpl socketRxEvent;
    private AppConfig partnersSDK;
    private MotionSensorHelper motionHelper;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast;
    /**
     * Time of the last tilt evaluation, used to limit checkDevcieMoved to one pass per 450 ms.
     */
    private long lastTime = 0;
    private Disposable disposable;
    /**
     * Armed when advertising starts, and cancelled when a connection is established or advertising
     * fails.
     */
    private DelayedTimer timeoutDiscoverable;
    private boolean shouldVibrate = false;

    /**
     * Reads config once: the company code for checkCorrectParams, and the base URL plus
     * api/restapi/ as the interactor endpoint. The interactor reports back to this presenter
     * through onResponseSuccess and onResponseError.
     */
    public BrokenScreenBlePresenter(BrokenScreenBleView view) {
        super(view);
        partnersSDK = AppConfig.getInstance();
        companyCode = AppConfig.getInstance().getConfig().getCompanyCode();
        String urlString = AppConfig.getInstance().getConfig().getBaseUrl() + "api/restapi/";

        interactor = new BrokenScreenInteractor(urlString, this);
        isPendingResults = partnersSDK.getBrokenScreenManager().isPendingResults();
    }

    /**
     * Stops and drops any earlier helper first, so only one accelerometer listener feeds
     * onAccelerometerChanged.
     */
    private void startSensorsListeners() {
        if (null != motionHelper) {
            motionHelper.stop();
            motionHelper = null;
        }

        this.motionHelper = new MotionSensorHelper(AppConfig.getContext(), 2000, (x, y, z) -> BrokenScreenBlePresenter.this.onAccelerometerChanged(x, y, z), new int[]{Sensor.TYPE_ACCELEROMETER});
        motionHelper.initialize();
        motionHelper.start();
    }

    /**
     * Samples are ignored unless the test is running, which is from connection until upload or
     * closeConnection.
     */
    private void onAccelerometerChanged(float x, float y, float z) {
        if (isRunning) {
            checkDevcieMoved(x, y, z);
        }
    }

    private void cancelDiscoverTimeout() {
        if (null != timeoutDiscoverable && timeoutDiscoverable.isActive()) {
            timeoutDiscoverable.cancel();
        }
    }

    private boolean isReceivedTester(SenderModel message) {
        return message.getSender() == 1;
    }

    /**
     * Same check as the PeripheralMessage overload, but the reply is sent as a SenderModel through
     * socketRxEvent.
     */
    private void authQrCode(SenderModel message) {
        if (null != seconderyQr && !seconderyQr.isEmpty() && compareStrings(seconderyQr, message.getValue())) {
            DebugLog.debug("janedoe", "authQrCode: true");
            socketRxEvent.emitMessage(new SenderModel(0, "authQR", true));
        } else {
            DebugLog.debug("janedoe", "authQrCode: false");
            socketRxEvent.emitMessage(new SenderModel(0, "authQR", false));
        }
    }

    /**
     * Replies authQR true only when a secondary QR exists and the reported value equals it
     * exactly; a null or empty secondary QR always answers false.
     */
    private void authQrCode(PeripheralMessage message) {
        if (null != seconderyQr && !seconderyQr.isEmpty() && compareStrings(seconderyQr, message.getValue())) {
            mPeripheralConnector.sendMessage(new PeripheralMessage("authQR", "true"));
        } else {
            mPeripheralConnector.sendMessage(new PeripheralMessage("authQR", "false"));
        }
    }

    /**
     * Plain equals, so the first argument must be non-null; a null second argument simply yields
     * false.
     */
    private boolean compareStrings(String first, String second) {
        return first.equals(second);
    }


    /**
     * Saves the response in the manager, then maps its verdict. OK finishes with 1, and BLUR,
     * BROKE, NO_PHONE and UNDEFINED finish with -1 plus a reason key. NOT_FOUND and IN_PROCESS
     * mean the result is not ready yet and schedule another poll.
     */
    private void checkBrokenScreenSuccess(QrResultResponse response) {
        partnersSDK.getBrokenScreenManager().setResponse(response);
        BrokenScreenCheckResult result = BrokenScreenHelperKt.checkBrokenScreenResult(response, response);
        switch (result) {

            case OK:
                onTestFinshedProgress(1, "");
                break;

            case BLUR:
                onTestFinshedProgress(-1, "broken_screen_finish_fail_blur_image");
                break;

            case BROKE:
                onTestFinshedProgress(-1, "broken_screen_finish_fail_broken_txt");
                break;

            case NO_PHONE:
                onTestFinshedProgress(-1, "broken_screen_finish_fail_no_phone");
                break;

            case UNDEFINED:
                onTestFinshedProgress(-1, "global_finish_fail_title");
                break;
            case NOT_FOUND:
                setDelayerBetweenCalls();
                break;
            case IN_PROCESS:
                setDelayerBetweenCalls();
                break;
            default:
                break;
        }
    }

    private void updateProgressView(Integer progress) throws Exception {
        view.updateProgress(progress);
    }

    /**
     * Emits each value from current progress plus one up to the max, one every 30 ms and in order
     * because of concatMap, and updates the view on the main thread. The result is reported only
     * when the range completes. For example, current 40 and max 100 give range(41, 60), emitting
     * 41 to 100 over about 1.8 s. If current equals max the range is empty and the result is
     * reported at once. The subscription is kept so clearInteractor can dispose it, which also
     * cancels the final report.
     */
    private void onTestFinshedProgress(int resultCode, String message) {
        // Animates the progress up to its maximum, then reports the result
        disposable = Observable.range(view.getCurrentProgress() + 1, view.getMaxProgress() - view.getCurrentProgress())
                .concatMap(integer -> Observable.just(integer).delay(30L, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> finishTestResults(resultCode, message))
                .subscribe(this::updateProgressView, throwable -> DebugLog.debug(TAG, "onError: " + throwable.getMessage()));
    }


    private void finishTestResults(int result, String message) throws Exception {
        onFinishedTestResults(result, message);
    }

    /**
     * Single exit for all outcomes; the codes used here are 1 pass, -1 fail, 0 do later and 999
     * pending. The manager stores the code and message key before setNextTestOrFinish is called
     * with the brokenScreen key.
     */
    private void onFinishedTestResults(int result, String message) {
        partnersSDK.getBrokenScreenManager().setResult(result, message);
        setNextTestOrFinish("brokenScreen", result, message);
    }

    /**
     * Tracks the total acceleration magnitude and a decaying delta, then judges tilt from the
     * angle between the device z axis and the measured acceleration.
     */
    private void checkDevcieMoved(float x, float y, float z) {
        mAccelLast = mAccelCurrent;
        mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
        float delta = mAccelCurrent - mAccelLast;

        mAccel = mAccel * 0.9f + delta;  // performs low-cut filter
        long actualTime = System.currentTimeMillis();

        // Handle device's tilting angle
        int angle = (int) Math.round(Math.toDegrees(Math.acos(z / mAccelCurrent)));


        // The angle is acos(z / magnitude) in degrees. Lying flat, z roughly equals the magnitude,
        // giving 0. z at half the magnitude gives 60, which counts as tilted. Held upright, z is
        // near 0, giving 90, which falls outside 10 to 80 and counts as stable, as does face down
        // at 180. A zero magnitude makes the ratio NaN, which Math.round turns into 0.
        if (isRunning && actualTime - lastTime > 450) {
            if (angle >= 10 && angle <= 80) {
                view.setProcssMessageVisibility(View.VISIBLE);
                view.vibrateDevice();
                // Only the first tilted pass after a stable one notifies the peer; the vibration
                // and the warning text repeat on every tilted pass.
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
            lastTime = actualTime;
        }


    }

    /**
     * Sent only while connected; otherwise the state change is dropped without notice, as in
     * sendDeviceMoved.
     */
    public void sendDeviceStable() {
        if (mPeripheralConnected) {
            mPeripheralConnector.sendMessage(new PeripheralMessage("doneMoving", ""));
        }

    }

    public void sendDeviceMoved() {
        if (mPeripheralConnected) {
            mPeripheralConnector.sendMessage(new PeripheralMessage("userDidMove", ""));
        }
    }


    /**
     * Resets manager state, then builds a deep link from a random service UUID and a phoneName
     * made of the first six characters of another random UUID. The QR image is drawn later in
     * onAdvertisingStarted, so nothing shows if advertising never starts. Without mobile or Wi-Fi
     * connectivity nothing is advertised and the view shows a no-internet error.
     */
    public void initMainQr() {
        partnersSDK.getBrokenScreenManager().reset();

        if (isNetworkAvailable()) {


            String serviceUUID = UUID.randomUUID().toString();
            String imei = UUID.randomUUID().toString();
            imei = imei.substring(0, Math.min(imei.length(), 6));
            String qr = generateDeepLink(getCompanyId(), imei, serviceUUID);
            generatedMainQr = qr;
            qrCode = qr;

            mPeripheralConnector = new PeripheralConnector(AppConfig.getApplicationContext(), serviceUUID, imei, this);
            mPeripheralConnector.startAdvertising();

        } else {
            view.noInternetError();
        }

    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isMobileConnected() || NetworkUtils.isWifiConnected();
    }

    private void initTestLogic() {
        setRunning(true);
        startSensorsListeners();
        view.hideExplanation();
    }

    /**
     * Creates a timer only when none is active, so repeated advertising callbacks do not stack
     * timers.
     */
    private void initDiscoverTimeout() {
        if (null == timeoutDiscoverable || !timeoutDiscoverable.isActive()) {

            timeoutDiscoverable = new DelayedTimer(600L) {
                @Override
                public void onTimeout() {
                    view.onDiscoverableTimedOut("error_discover_timeout_title", "error_discover_timeout_msg", "global_btn_retry_txt", "global_btn_cancel_txt");
                }

                @Override
                public void onTick(long millisUntilTimeout) {
                    Log.e(TAG, "t1");
                }
            };
            timeoutDiscoverable.start();

        }

    }

    /**
     * Reached through didStartUpload. It stops the test and closes the BLE link first, so later
     * peer messages and tilt samples are ignored. With pending results the flag is consumed, the
     * QR is stored as the pending code and the test ends with 999; otherwise the QR is hidden and
     * polling starts at once.
     */
    private void checkPendingState() {
        isRunning = false;
        closeConnection();
        partnersSDK.getBrokenScreenManager().setQrCode(qrCode);
        if (isPendingResults()) {
            partnersSDK.getBrokenScreenManager().setPendingResults(false);


            AppConfig.getInstance().setPendingQrCode(qrCode);
            onFinishedTestResults(999, "broken_screen_pending_finish_message");
        } else {
            view.setQrVisibility(View.GONE);
            stopMotionListening();
            getMyQrImgResults(qrCode);
        }
    }

    /**
     * Each call fetches once; the answer comes back through onResponseSuccess or onResponseError.
     */
    public void getMyQrImgResults(String qrCode) {
        view.showProgressLoader(getTranslatedValue("broken_screen_running_percentage_txt"));
        interactor.fetchQrResults(qrCode);
    }


    public void clearInteractor() {
        interactor.clear();
        if (null != disposable) {
            disposable.dispose();
        }

    }

    /**
     * Clears the running flag first so sensor callbacks stop acting. It can also be called before
     * initMainQr, because each resource is null-checked.
     */
    public void closeConnection() {
        setRunning(false);
        if (null != mPeripheralConnector) {
            mPeripheralConnector.close();
        }

        if (null != rxTimer && rxTimer.isActive()) {
            rxTimer.cancel();
            rxTimer = null;
        }

        if (null != interactor) {
            interactor.clear();
        }


    }


    public void initTexts() {
        view.setExplanationTv(getTranslatedValue("broken_screen_running_first_instructions_txt"));
        view.setShareTxt(getTranslatedValue("broken_screen_running_first_share_friend_txt"));
        view.setProcssMessage(getTranslatedValue("water_resistance_screen_running_3_instructions_txt"));
        view.setGoBackTv(getTranslatedValue("broken_screen_running_go_back"));
    }

    private String getImei() {
        return AppConfig.getInstance().getConfig().getImei();
    }

    private String getCompanyId() {
        String id = AppConfig.getInstance().getConfig().getCompanyId();
        return id != null ? id : "";
    }


    /**
     * Positional format: base URL, then the companyID, phoneName and serviceUUID query values.
     * getCompanyId supplies an empty string when none is configured.
     */
    private static String generateDeepLink(String companyId, String imei, String servcieCode) {
        return String.format("%1$sapi/v2/redirect/share?companyID=%2$s&phoneName=%3$s&serviceUUID=%4$s",
                AppConfig.getInstance().getConfig().getBaseUrl(),
                companyId,
                imei,
                servcieCode);

    }

    /**
     * The side is three quarters of the smaller screen dimension; for example, 1080 by 1920 gives
     * 810. setScreenWidthHeight must run first, because width and height otherwise stay 0.
     */
    private Bitmap generateQrCode(String deepLink, int width, int height) {
        int dimen = width < height ? width : height;
        dimen = dimen * 3 / 4;
        QRGEncoder qrgEncoder = new QRGEncoder(deepLink, null, "TEXT_TYPE", dimen);
        return qrgEncoder.getBitmap();
    }

    private void unpairAllDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            adapter.disable();
            adapter.enable();
        }
    }

    public void onCanceledByUser() {
        onFinishedTestResults(-1, "broken_screen_finish_fail_canceled_by_user");
    }

    public boolean isPendingResults() {
        return isPendingResults;
    }

    public void setPendingResults(boolean isPendingResults) {
        this.isPendingResults = isPendingResults;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }


    public void clearPingPong() {
        if (null != rxTimer) {
            rxTimer.cancel();
            rxTimer = null;
            isPingClosed = true;
        }
    }

    public boolean isPingClosed() {
        return isPingClosed;
    }

    /**
     * A cancelled discoverability request shows translated prompt texts; any other result starts
     * the QR and advertising setup.
     */
    public void onActivityResultDiscover(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {

            String title = getTranslatedValue("error_discover_declined_title");
            String msg = getTranslatedValue("error_discover_declined_msg");
            String positive = getTranslatedValue("global_btn_yes");
            String negative = getTranslatedValue("global_btn_cancel_txt");

            view.discoverableError(title, msg, positive,
                    negative);
        } else {
            initMainQr();
        }
    }

    public void onDiscoverAvailable() {

    }

    @Override
    public void onSubScribed() {

    }

    /**
     * Fires once the peripheral is advertising: it draws the main QR and starts the discover
     * timeout, which onConnectionEstablished or onAdvertisFail later cancels.
     */
    @Override
    public void onAdvertisingStarted() {
        genMainQrBarcode(qrCode);
        initDiscoverTimeout();
    }

    @Override
    public void onAdvertisFail() {
        cancelDiscoverTimeout();
        view.discoverableError("error_advertise_failed_title", "error_advertise_failed_msg", "global_btn_retry_txt", "global_btn_cancel_txt");
    }


    /**
     * Any exception while encoding or showing the bitmap is reported as a room-open failure
     * instead of being thrown.
     */
    private void genMainQrBarcode(String qrCode) {
        try {
            Bitmap qrBitmap = generateQrCode(qrCode, width, height);
            view.setExplanationTvVisibility(View.VISIBLE);
            view.setGoBackTvVisibility(View.VISIBLE);
            view.setShareTxtVisibility(View.VISIBLE);
            view.generateMainQr(qrBitmap);


        } catch (Exception e) {
            view.onRoomOpenFailure();
            e.printStackTrace();
        }
    }


    public void setScreenWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Each call makes a new random value and tells a connected peer through didSetNewQR, so a
     * value the peer detected earlier no longer authenticates.
     */
    private void genSeconderyQr() {
        seconderyQr = UUID.randomUUID().toString();
        try {
            Bitmap qrBitmap = generateQrCode(seconderyQr, width, height);

            view.generateSeconderyQr(qrBitmap);
            if (mPeripheralConnected) {
                mPeripheralConnector.sendMessage(new PeripheralMessage("didSetNewQR", ""));

            }


        } catch (Exception e) {
            view.onErrorOccured();
            e.printStackTrace();
        }

    }

    /**
     * mPeripheralConnected is set before genSeconderyQr so that the first didSetNewQR message is
     * actually sent.
     */
    @Override
    public void onConnectionEstablished() {
        mPeripheralConnected = true;
        isRunning = true;
        initTestLogic();
        genSeconderyQr();
        cancelDiscoverTimeout();


    }

    public void testieExited() {
        if (mPeripheralConnected) {
            mPeripheralConnector.sendMessage(new PeripheralMessage("didExit", ""));
        }
    }

    @Override
    public void onConnectionLost() {
        Log.e("IGK11", "on Connection lost presenter");

        view.onConnectChannelTimeOut();

    }

    /**
     * Most message types act only while running, but didDetectQR is handled whenever it carries a
     * non-empty value. didConnect is checked outside the else-if chain; since a message has one
     * type, at most one branch runs.
     */
    @Override
    public void onDataReceived(PeripheralMessage message) {
        if (compareStrings(message.getType(), "didConnect") && isRunning) {
            genSeconderyQr();

        }

        if (compareStrings(message.getType(), "shouldHideQR") && isRunning) {
            view.hideQrVisability();

        } else if (compareStrings(message.getType(), "shouldReShowQr") && isRunning) {
            view.setQrVisibility(View.VISIBLE);
        } else if (compareStrings(message.getType(), "didTakeImage") && isRunning) {
            genSeconderyQr();

        } else if (compareStrings(message.getType(), "didDetectQR") && (message.getValue() != null && !message.getValue().isEmpty())) {
            authQrCode(message);
        } else if (compareStrings(message.getType(), "didStartUpload") && isRunning) {
            checkPendingState();
        }

    }

    public String getShareMsg() {
        return getTranslatedValue("share_companion_text_message");
    }

    /**
     * Stops AppReturnService if it is running, then hands the view a fresh intent for it together
     * with the share text, which is the message, a newline and the main deep link.
     */
    public void startShareRegular() {
        String shareText = getShareMsg() + "\n" + getGeneratedMainQr();
        if (ServiceUtils.isServiceRunning(AppReturnService.class)) {
            ServiceUtils.stopService(AppReturnService.class);
        }
        Intent intent = new Intent(AppConfig.getContext(), AppReturnService.class);
        view.initRegularShare(shareText, intent);
    }


    /**
     * Reads the phone number from the first row of the picked contact. A null intent, a null URI
     * or an empty cursor shows the SMS error, and an opened cursor is always closed.
     */
    public void onContactSelected(Intent data, ContentResolver contentResolver) {

        if (null != data) {

            Uri result = data.getData();

            if (null != result) {
                String id;
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(result, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null,
                            null);
                    if (null != cursor && cursor.moveToFirst()) {
                        id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String phoneNumber = id;
                        view.insertInSms(phoneNumber, getShareMsg(), getGeneratedMainQr());
                    } else {
                        showSmsError();
                    }
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else {
                showSmsError();
            }
        } else {
            showSmsError();
        }
    }

    private void showSmsError() {
        view.onErrorSms(getTranslatedValue("send_sms_error_title"), getTranslatedValue("send_sms_error_content"), getTranslatedValue("global_dismiss_text"));
    }

    public void onDoLater() {
        onFinishedTestResults(0, "broken_screen_finish_fail_canceled_by_user");
    }

    public String getGeneratedMainQr() {
        return generatedMainQr;
    }

    /**
     * Starts the test only when both a company code and an interactor URL exist; otherwise it logs
     * which one is missing and shows a translated error.
     */
    public void checkCorrectParams() {
        if (isEssnetialParamsExist()) {
            DebugLog.info(TAG, "Params correct, proceeding with the test");
            view.onStartTest();
        } else {
            DebugLog.info(TAG, "Essential params are missing!" +
                    " companyCode null: " + (companyCode == null) +
                    " or urlString null: " + interactor.getUrl());
            view.onMissingParamsError(getTranslatedValue("broken_screen_missing_essential_params_title"),
                    getTranslatedValue("broken_screen_missing_essential_params_msg"),
                    getTranslatedValue("global_btn_yes"));
        }
    }

    private boolean isEssnetialParamsExist() {
        return companyCode != null
                && interactor.getUrl() != null;
    }

    public void checkSmsPermissions() {
        if (checkPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            initContactsIntent();
        } else {
            view.requestRuntimePermissions(new String[]{Manifest.permission.READ_CONTACTS});
        }
    }

    private void initContactsIntent() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        pickIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        view.openContacts(pickIntent);
    }

    /**
     * The loop stops at the first denied permission, asks the view about a rationale, and leaves
     * the flag false. The contact picker opens only when every permission checked was granted and
     * the array is non-empty.
     */
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                boolean shouldRequestPermission = false;
                for (int i = 0; i < permissions.length; i++) {
                    String string = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        shouldRequestPermission = true;
                    } else {
                        shouldRequestPermission = false;
                    }
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        view.checkForRational(string);
                        break;
                    }
                }
                if (shouldRequestPermission) {

                    initContactsIntent();

                }
            }
            break;

        }

    }

    /**
     * A false argument shows the localized rationale title; true does nothing.
     */
    public void checkShouldShowRational(boolean shouldShow) {
        if (!shouldShow) {

            String title = LocalizationUtils.getPermissionRationale();
            view.onPermissionRational(title);
        }
    }


    public void startMotionLsitening() {
        if (null != motionHelper) {
            motionHelper.start();
        }

    }

    public void stopMotionListening() {
        if (null != motionHelper) {
            motionHelper.stop();
        }
    }

    public void sendQrHidden() {
        if (mPeripheralConnected) {
            mPeripheralConnector.sendMessage(new PeripheralMessage("didHideQR", ""));

        }
    }

    @Override
    public void onResponseSuccess(QrResultResponse responseModel) {
        checkBrokenScreenSuccess(responseModel);
    }

    @Override
    public void onResponseError(Throwable throwable) {
        setDelayerBetweenCalls();

    }


    /**
     * Ends the test with -1 once MAX_RE_CALLS polls have run; otherwise it schedules one more poll
     * after DELAY_BETWEEN_CALLS. On each timeout the count rises and progress becomes count over
     * MAX_RE_CALLS as a percentage (3 of 8 gives 37.5, truncated to 37) before refetching. With 8
     * allowed, the ninth not-ready answer or error finishes the test.
     */
    public void setDelayerBetweenCalls() {
        if (countRequestTimes >= MAX_RE_CALLS) {
            if (null != rxReCaller) {
                rxReCaller.cancel();
            }
            onFinishedTestResults(-1, "global_finish_fail_title");
        } else {
            rxReCaller = new DelayedTimer(DELAY_BETWEEN_CALLS) {
                @Override
                public void onTimeout() {
                    countRequestTimes++;
                    double progress = (countRequestTimes / (double) MAX_RE_CALLS) * 100;
                    view.updateProgress((int) progress);
                    getMyQrImgResults(qrCode);
                }

                @Override
                public void onTick(long millisUntilTimeout) {

                }
            };
            rxReCaller.start();
        }
    }


}

// Stand-in for the private partners SDK's BLE broken-screen test screen, which the SDK opens for the test
// "brokenScreenBLE" (AppConfig.createIntent): the app's BrokenScreenBlePresenter (partnersmodule) runs the test and
// this screen is its BrokenScreenBleView. The presenter advertises over BLE to the tester phone and the screen shows
// its QR codes, the instructions, the tilt warning and the progress while the server checks the pictures; the
// result goes to the SDK, which records it, tells the app's listener and opens the next test or the finish screen.
// Built with the app's sources (stubs/src/app/java).
// Manifest: <activity android:name="partners.sdk.core.ui.BrokenScreenBleActivity"/>
package partners.sdk.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test.BrokenScreenBlePresenter;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test.BrokenScreenBleView;
import com.telnovo.partnersmodule.utilities.BrokenScreenResult;

import partners.sdk.core.AppConfig;
import partners.sdk.core.SdkRuntime;
import partners.sdk.core.brokenscreen.BrokenScreenData;
import partners.sdk.core.tests.model.TestModel;
import sdk.partners.core.ui.screens.finish.FinishScreen;

public class BrokenScreenBleActivity extends FragmentActivity implements BrokenScreenBleView {
    public static final String TEST_KEY = "brokenScreenBLE";
    private static final int REQUEST_CONTACT = 1613;

    private BrokenScreenBlePresenter presenter;
    private String flow;
    private boolean reported;
    private TextView explanation, share, goBack, processMessage, status;
    private ImageView mainQr, secondaryQr;
    private ProgressBar progress;
    private FrameLayout finishContainer;

    public static Intent intent(Context context, String flow) {
        return new Intent(context, BrokenScreenBleActivity.class).putExtra(TestRunnerActivity.EXTRA_FLOW, flow)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flow = getIntent().getStringExtra(TestRunnerActivity.EXTRA_FLOW);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);
        explanation = text(root);
        mainQr = new ImageView(this);
        root.addView(mainQr);
        secondaryQr = new ImageView(this);
        root.addView(secondaryQr);
        share = text(root);
        share.setTextColor(Color.rgb(21, 101, 192));
        share.setOnClickListener(v -> presenter.startShareRegular());
        goBack = text(root);
        goBack.setOnClickListener(v -> onBackPressed());
        processMessage = text(root);
        processMessage.setTextColor(Color.rgb(198, 40, 40));
        status = text(root);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        finishContainer = new FrameLayout(this);
        finishContainer.setId(View.generateViewId());
        FrameLayout page = new FrameLayout(this);
        page.addView(root);
        page.addView(finishContainer);
        setContentView(page);

        SdkRuntime.setRunningTest(this, TEST_KEY);
        SdkRuntime.engine().onTestStarted(flow, TEST_KEY);
        initPresenter();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        presenter.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);
        presenter.initTexts();
        presenter.checkCorrectParams();
    }

    private TextView text(LinearLayout root) {
        TextView t = new TextView(this);
        t.setTextColor(Color.BLACK);
        t.setPadding(0, 16, 0, 16);
        root.addView(t);
        return t;
    }

    /** The presenter hands some texts as translation keys: the translation, or the text itself. */
    private String translated(String keyOrText) {
        String t = keyOrText == null ? null : AppConfig.getInstance().translate(keyOrText);
        return t != null ? t : keyOrText;
    }

    private void dialog(String title, String msg, String button) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }

    /** Advertising failed or timed out: try again, or end the test as cancelled. */
    private void retryDialog(String title, String msg, String retry, String cancel) {
        new AlertDialog.Builder(this).setTitle(translated(title)).setMessage(translated(msg)).setCancelable(false)
                .setPositiveButton(translated(retry), (d, w) -> presenter.initMainQr())
                .setNegativeButton(translated(cancel), (d, w) -> presenter.onCanceledByUser()).show();
    }

    private void status(String msg) {
        status.setText(msg);
    }

    /** The result that the presenter stored goes to the SDK once, as the socket variant's does (BrokenScreenActivity). */
    private String report() {
        if (reported) return null;
        reported = true;
        BrokenScreenData data = AppConfig.getInstance().getBrokenScreenData();
        BrokenScreenResult result = AppConfig.getInstance().getBrokenScreenResult();
        if (result != null) {
            result.update(data.getResultCode(), data.getResultMessage());
            result.setQrCodeId(data.getQrCode());
        }
        return SdkRuntime.engine().onTestResult(flow, TEST_KEY, data.getResultCode());
    }

    @Override
    public void initPresenter() {
        presenter = new BrokenScreenBlePresenter(this);
    }

    @Override
    public void onBackPressed() {
        if (reported) {
            finish();
            return;
        }
        presenter.testieExited();
        presenter.onCanceledByUser();
    }

    @Override
    protected void onDestroy() {
        presenter.stopMotionListening();
        presenter.closeConnection();
        presenter.clearInteractor();
        SdkRuntime.clearRunningTest(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT) presenter.onContactSelected(data, getContentResolver());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- BaseTestsView: what comes after this test ----

    @Override
    public void onFinishedTests() {
        report();
        finish();
    }

    @Override
    public TestModel getNextListedTest() {
        return null;
    }

    @Override
    public TestModel getNextTestGeneral() {
        String key = AppConfig.getInstance().nextTestAfter(flow, TEST_KEY);
        return key == null ? null : AppConfig.getInstance().getManager().getTestModels().getValue(key);
    }

    @Override
    public void goImmediatelyToNextTest(TestModel next) {
        String key = report();
        startActivity(SdkRuntime.engine().createIntent(flow, this, key != null ? key : next.getKey()));
        finish();
    }

    @Override
    public void makePassSound() {
        new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200);
    }

    @Override
    public void goToFinishFragment(FinishScreen fragment) {
        report();
        finishContainer.setBackgroundColor(Color.WHITE);
        getSupportFragmentManager().beginTransaction().replace(finishContainer.getId(), fragment.getFragment()).commitAllowingStateLoss();
    }

    @Override
    public boolean checkMultiTests() {
        return false;
    }

    @Override
    public TestModel getPeekedTest() {
        return getNextTestGeneral();
    }

    @Override
    public boolean checkTestListEvent() {
        return false;
    }

    // ---- BrokenScreenBleView ----

    @Override
    public void onTesterDisconnected() {
        status("The tester phone left the test");
    }

    @Override
    public void onMissingParamsError(String title, String msg, String button) {
        dialog(title, msg, button);
    }

    @Override
    public void showProgressLoader(String text) {
        progress.setVisibility(View.VISIBLE);
        processMessage.setText(text);
        processMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGoBackTvVisibility(int visibility) {
        goBack.setVisibility(visibility);
    }

    @Override
    public void hideExplanation() {
        explanation.setVisibility(View.GONE);
    }

    @Override
    public void setShareTxtVisibility(int visibility) {
        share.setVisibility(visibility);
    }

    @Override
    public void noInternetError() {
        status("No internet connection");
    }

    @Override
    public void onRoomOpenFailure() {
        status("Could not make the QR code");
    }

    @Override
    public void onErrorOccured() {
        status("Could not make the QR code");
    }

    @Override
    public void hideProgressLoader() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onStartTest() {
        presenter.initMainQr();
    }

    @Override
    public void vibrateDevice() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) v.vibrate(100);
    }

    @Override
    public void setProcssMessageVisibility(int visibility) {
        processMessage.setVisibility(visibility);
    }

    /** Starts the service that brings the app back after the user shared the link, then the share sheet. */
    @Override
    public void initRegularShare(String text, Intent service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service);
        else startService(service);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void setGoBackTv(String msg) {
        goBack.setText(msg);
    }

    @Override
    public void setShareTxt(String msg) {
        share.setText(msg);
    }

    @Override
    public void setProcssMessage(String msg) {
        processMessage.setText(msg);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, translated(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void openContacts(Intent pickIntent) {
        startActivityForResult(pickIntent, REQUEST_CONTACT);
    }

    @Override
    public void requestRuntimePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(permissions, BrokenScreenBlePresenter.MY_PERMISSIONS_REQUEST_SEND_SMS);
    }

    @Override
    public void onPermissionRational(String title) {
        dialog(null, title, "OK");
    }

    @Override
    public void insertInSms(String phoneNumber, String msg, String generatedMainQr) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)).putExtra("sms_body", msg + "\n" + generatedMainQr));
    }

    @Override
    public void checkForRational(String permission) {
        presenter.checkShouldShowRational(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission));
    }

    @Override
    public void setExplanationTvVisibility(int visibility) {
        explanation.setVisibility(visibility);
    }

    @Override
    public void setExplanationTv(String msg) {
        explanation.setText(msg);
    }

    @Override
    public void generateMainQr(Bitmap qrBitmap) {
        mainQr.setImageBitmap(qrBitmap);
        mainQr.setVisibility(View.VISIBLE);
    }

    @Override
    public void generateSeconderyQr(Bitmap qrBitmap) {
        mainQr.setVisibility(View.GONE);
        secondaryQr.setImageBitmap(qrBitmap);
        secondaryQr.setVisibility(View.VISIBLE);
    }

    @Override
    public void discoverableError(String title, String msg, String positive, String negative) {
        retryDialog(title, msg, positive, negative);
    }

    @Override
    public void onDiscoverableTimedOut(String t, String m, String retryText, String cancelText) {
        retryDialog(t, m, retryText, cancelText);
    }

    @Override
    public int getCurrentProgress() {
        return progress.getProgress();
    }

    @Override
    public int getMaxProgress() {
        return progress.getMax();
    }

    @Override
    public void onErrorSms(String title, String content, String dismiss) {
        dialog(title, content, dismiss);
    }

    @Override
    public void setQrVisibility(int visibility) {
        (secondaryQr.getDrawable() != null ? secondaryQr : mainQr).setVisibility(visibility);
    }

    @Override
    public void onConnectChannelTimeOut() {
        status("The tester phone is out of reach");
    }

    @Override
    public void onChannelClosed() {
        status("The connection to the tester phone closed");
    }

    @Override
    public void onOpenChannelFail() {
        status("Could not reach the tester phone");
    }

    @Override
    public void updateProgress(int value) {
        progress.setProgress(value);
        status.setText(value + "%");
    }

    @Override
    public void connectionToTesterLost() {
        status("The connection to the tester phone was lost");
    }

    @Override
    public void hideQrVisability() {
        setQrVisibility(View.INVISIBLE);
        presenter.sendQrHidden();
    }
}

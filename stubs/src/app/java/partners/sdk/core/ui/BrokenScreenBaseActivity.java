// Stand-in for the private partners SDK: what its two broken-screen test screens share, BrokenScreenActivity
// (socket) and BrokenScreenBleActivity (BLE). It builds the page (instructions, the QR codes that the tester phone
// scans, share and back links, the tilt warning, status and progress), gives the result to the SDK once, answers
// the SDK's next test or finish screen (BaseTestsView), and holds the view methods that both views declare with the
// same work. Each subclass holds its presenter and hands the presenter calls on through the hooks below.
// Built with the app's sources (stubs/src/app/java).
package partners.sdk.core.ui;

import android.app.AlertDialog;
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

import androidx.fragment.app.FragmentActivity;

import com.telnovo.partnersmodule.bases.mvp.base.BaseTestsView;
import com.telnovo.partnersmodule.utilities.BrokenScreenResult;

import partners.sdk.core.AppConfig;
import partners.sdk.core.SdkRuntime;
import partners.sdk.core.brokenscreen.BrokenScreenData;
import partners.sdk.core.tests.model.TestModel;
import sdk.partners.core.ui.screens.finish.FinishScreen;

public abstract class BrokenScreenBaseActivity extends FragmentActivity implements BaseTestsView {
    private static final int REQUEST_CONTACT = 1613;

    private final String testKey;
    private final int smsPermissionRequest;
    private String flow;
    private boolean reported;
    private TextView explanation, share, goBack, processMessage, status;
    private ImageView mainQr, secondaryQr;
    private ProgressBar progress;
    private FrameLayout finishContainer;

    protected BrokenScreenBaseActivity(String testKey, int smsPermissionRequest) {
        this.testKey = testKey;
        this.smsPermissionRequest = smsPermissionRequest;
    }

    // ---- the presenter calls, on the subclass's presenter ----

    /** setScreenWidthHeight, initTexts and checkCorrectParams. */
    protected abstract void startPresenter(int width, int height);

    /** startShareRegular. */
    protected abstract void startShare();

    /** testieExited and onCanceledByUser. */
    protected abstract void cancelByUser();

    /** stopMotionListening, closeConnection and clearInteractor. */
    protected abstract void releasePresenter();

    protected abstract void contactSelected(Intent data);

    protected abstract void permissionsResult(int requestCode, String[] permissions, int[] grantResults);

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
        share.setOnClickListener(v -> startShare());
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

        SdkRuntime.setRunningTest(this, testKey);
        SdkRuntime.engine().onTestStarted(flow, testKey);
        initPresenter();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        startPresenter(dm.widthPixels, dm.heightPixels);
    }

    private TextView text(LinearLayout root) {
        TextView t = new TextView(this);
        t.setTextColor(Color.BLACK);
        t.setPadding(0, 16, 0, 16);
        root.addView(t);
        return t;
    }

    private void dialog(String title, String msg, String button) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }

    protected void status(String msg) {
        status.setText(msg);
    }

    /**
     * The result that the presenter stored goes to the SDK once: it becomes the session's broken-screen result (with
     * the QR code a pending result is fetched by later), is recorded, the app is told, and the next test is answered.
     */
    private String report() {
        if (reported) return null;
        reported = true;
        BrokenScreenData data = AppConfig.getInstance().getBrokenScreenData();
        BrokenScreenResult result = AppConfig.getInstance().getBrokenScreenResult();
        if (result != null) {
            result.update(data.getResultCode(), data.getResultMessage());
            result.setQrCodeId(data.getQrCode());
        }
        return SdkRuntime.engine().onTestResult(flow, testKey, data.getResultCode());
    }

    @Override
    public void onBackPressed() {
        if (reported) {
            finish();
            return;
        }
        cancelByUser();
    }

    @Override
    protected void onDestroy() {
        releasePresenter();
        SdkRuntime.clearRunningTest(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT) contactSelected(data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsResult(requestCode, permissions, grantResults);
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
        String key = AppConfig.getInstance().nextTestAfter(flow, testKey);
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

    // ---- declared alike by BrokenScreenView and BrokenScreenBleView ----

    public void onErrorOccured() {
        status("Could not make the QR code");
    }

    public void onTesterDisconnected() {
        status("The tester phone left the test");
    }

    public void onErrorSms(String titleTxt, String msgTxt, String dismssTxt) {
        dialog(titleTxt, msgTxt, dismssTxt);
    }

    public void onPermissionRational(String rational) {
        dialog(null, rational, "OK");
    }

    public void requestRuntimePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(permissions, smsPermissionRequest);
    }

    public void setExplanationTv(String explanationTxt) {
        explanation.setText(explanationTxt);
    }

    public void setGoBackTv(String goBackTxt) {
        goBack.setText(goBackTxt);
    }

    public void setProcssMessage(String msg) {
        processMessage.setText(msg);
    }

    public void setQrVisibility(int visibility) {
        (secondaryQr.getDrawable() != null ? secondaryQr : mainQr).setVisibility(visibility);
    }

    public void setShareTxt(String shareTxt) {
        share.setText(shareTxt);
    }

    public void vibrateDevice() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) v.vibrate(100);
    }

    public void setProcssMessageVisibility(int visibility) {
        processMessage.setVisibility(visibility);
    }

    public void setGoBackTvVisibility(int visible) {
        goBack.setVisibility(visible);
    }

    public void setShareTxtVisibility(int visible) {
        share.setVisibility(visible);
    }

    public void setExplanationTvVisibility(int visible) {
        explanation.setVisibility(visible);
    }

    /** Starts the service that brings the app back after the user shared the link, then the share sheet. */
    public void initRegularShare(String msgShare, Intent service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service);
        else startService(service);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msgShare);
        startActivity(Intent.createChooser(send, null));
    }

    public void openContacts(Intent pickerIntent) {
        startActivityForResult(pickerIntent, REQUEST_CONTACT);
    }

    public void insertInSms(String phoneNumber, String msgToSend, String mainQr) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)).putExtra("sms_body", msgToSend + "\n" + mainQr));
    }

    public void onMissingParamsError(String errorTitle, String errorMessage, String dismissTxt) {
        dialog(errorTitle, errorMessage, dismissTxt);
    }

    public void connectionToTesterLost() {
        status("The connection to the tester phone was lost");
    }

    public void generateMainQr(Bitmap bitmap) {
        mainQr.setImageBitmap(bitmap);
        mainQr.setVisibility(View.VISIBLE);
    }

    public void noInternetError() {
        status("No internet connection");
    }

    public void hideExplanation() {
        explanation.setVisibility(View.GONE);
    }

    public void generateSeconderyQr(Bitmap bitmap) {
        mainQr.setVisibility(View.GONE);
        secondaryQr.setImageBitmap(bitmap);
        secondaryQr.setVisibility(View.VISIBLE);
    }

    public int getCurrentProgress() {
        return progress.getProgress();
    }

    public int getMaxProgress() {
        return progress.getMax();
    }

    public void updateProgress(int value) {
        progress.setProgress(value);
        status.setText(value + "%");
    }

    public void showProgressLoader(String percentageText) {
        progress.setVisibility(View.VISIBLE);
        processMessage.setText(percentageText);
        processMessage.setVisibility(View.VISIBLE);
    }

    public void hideProgressLoader() {
        progress.setVisibility(View.GONE);
    }
}

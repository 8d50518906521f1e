// Stand-in for the private partners SDK's broken-screen test screen, which the SDK opens for the test
// "brokenScreen" (AppConfig.createIntent): the app's BrokenScreenPresenter (partnersmodule) runs the test and
// this screen is its BrokenScreenView. It shows the QR codes that the tester phone scans, the instructions,
// the tilt warning and the progress while the server checks the pictures; the result goes to the SDK, which
// records it, tells the app's listener and opens the next test or the finish screen. Built with the app's
// sources (stubs/src/app/java). Manifest: <activity android:name="partners.sdk.core.ui.BrokenScreenActivity"/>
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

import androidx.fragment.app.FragmentActivity;

import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenPresenter;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenView;
import com.telnovo.partnersmodule.utilities.BrokenScreenResult;

import partners.sdk.core.AppConfig;
import partners.sdk.core.SdkRuntime;
import partners.sdk.core.brokenscreen.BrokenScreenData;
import partners.sdk.core.tests.model.TestModel;
import sdk.partners.core.ui.screens.finish.FinishScreen;

public class BrokenScreenActivity extends FragmentActivity implements BrokenScreenView {
    public static final String TEST_KEY = "brokenScreen";
    private static final int REQUEST_CONTACT = 1613;

    private BrokenScreenPresenter presenter;
    private String flow;
    private boolean reported;
    private TextView explanation, share, goBack, processMessage, status;
    private ImageView mainQr, secondaryQr;
    private ProgressBar progress;
    private FrameLayout finishContainer;

    public static Intent intent(Context context, String flow) {
        return new Intent(context, BrokenScreenActivity.class).putExtra(TestRunnerActivity.EXTRA_FLOW, flow)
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

    private void dialog(String title, String msg, String button) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }

    private void status(String msg) {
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
        return SdkRuntime.engine().onTestResult(flow, TEST_KEY, data.getResultCode());
    }

    @Override
    public void initPresenter() {
        presenter = new BrokenScreenPresenter(this);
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

    // ---- BrokenScreenView ----

    @Override
    public void onErrorOccured() {
        status("Could not make the QR code");
    }

    @Override
    public void hideQrVisability() {
        setQrVisibility(View.INVISIBLE);
        presenter.sendQrHidden();
    }

    @Override
    public void onChannelClosed() {
        status("The connection to the test server closed");
    }

    @Override
    public void onTesterDisconnected() {
        status("The tester phone left the test");
    }

    @Override
    public void onErrorSms(String titleTxt, String msgTxt, String dismssTxt) {
        dialog(titleTxt, msgTxt, dismssTxt);
    }

    @Override
    public void onPermissionRational(String rational) {
        dialog(null, rational, "OK");
    }

    @Override
    public void requestRuntimePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(permissions, BrokenScreenPresenter.MY_PERMISSIONS_REQUEST_SEND_SMS);
    }

    @Override
    public void setExplanationTv(String explanationTxt) {
        explanation.setText(explanationTxt);
    }

    @Override
    public void setGoBackTv(String goBackTxt) {
        goBack.setText(goBackTxt);
    }

    @Override
    public void setProcssMessage(String msg) {
        processMessage.setText(msg);
    }

    @Override
    public void setQrVisibility(int visibility) {
        (secondaryQr.getDrawable() != null ? secondaryQr : mainQr).setVisibility(visibility);
    }

    @Override
    public void setShareTxt(String shareTxt) {
        share.setText(shareTxt);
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

    @Override
    public void onConnectChannelTimeOut() {
        status("The test server did not answer in time");
    }

    @Override
    public void setGoBackTvVisibility(int visible) {
        goBack.setVisibility(visible);
    }

    @Override
    public void setShareTxtVisibility(int visible) {
        share.setVisibility(visible);
    }

    @Override
    public void setExplanationTvVisibility(int visible) {
        explanation.setVisibility(visible);
    }

    /** Starts the service that brings the app back after the user shared the link, then the share sheet. */
    @Override
    public void initRegularShare(String msgShare, Intent service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(service);
        else startService(service);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msgShare);
        startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void openContacts(Intent pickerIntent) {
        startActivityForResult(pickerIntent, REQUEST_CONTACT);
    }

    @Override
    public void insertInSms(String phoneNumber, String msgToSend, String mainQr) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)).putExtra("sms_body", msgToSend + "\n" + mainQr));
    }

    @Override
    public void checkForRational(String permission) {
        presenter.checkShouldShowRational(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission));
    }

    @Override
    public void onMissingParamsError(String errorTitle, String errorMessage, String dismissTxt) {
        dialog(errorTitle, errorMessage, dismissTxt);
    }

    @Override
    public void connectionToTesterLost() {
        status("The connection to the tester phone was lost");
    }

    @Override
    public void generateMainQr(Bitmap bitmap) {
        mainQr.setImageBitmap(bitmap);
        mainQr.setVisibility(View.VISIBLE);
    }

    @Override
    public void noInternetError() {
        status("No internet connection");
    }

    @Override
    public void hideExplanation() {
        explanation.setVisibility(View.GONE);
    }

    @Override
    public void generateSeconderyQr(Bitmap bitmap) {
        mainQr.setVisibility(View.GONE);
        secondaryQr.setImageBitmap(bitmap);
        secondaryQr.setVisibility(View.VISIBLE);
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
    public void updateProgress(int value) {
        progress.setProgress(value);
        status.setText(value + "%");
    }

    @Override
    public void showProgressLoader(String percentageText) {
        progress.setVisibility(View.VISIBLE);
        processMessage.setText(percentageText);
        processMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressLoader() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRoomOpenFailure() {
        status("Could not open the test room");
    }

    @Override
    public void onOpenChannelFail() {
        status("Could not reach the test server");
    }

    @Override
    public void onStartTest() {
        presenter.initMainQr();
    }
}

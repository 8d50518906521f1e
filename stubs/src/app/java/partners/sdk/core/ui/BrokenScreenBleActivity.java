// Stand-in for the private partners SDK's BLE broken-screen test screen, which the SDK opens for the test
// "brokenScreenBLE" (AppConfig.createIntent): the app's BrokenScreenBlePresenter (partnersmodule) runs the test and
// this screen is its BrokenScreenBleView. The presenter advertises over BLE to the tester phone and the screen shows
// its QR codes, the instructions, the tilt warning and the progress while the server checks the pictures; the
// result goes to the SDK, which records it, tells the app's listener and opens the next test or the finish screen.
// Built with the app's sources (stubs/src/app/java).
// Manifest: <activity android:name="partners.sdk.core.ui.BrokenScreenBleActivity"/>
// The page, the report to the SDK and the view methods alike in both variants are in BrokenScreenBaseActivity.
package partners.sdk.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test.BrokenScreenBlePresenter;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test.BrokenScreenBleView;

import partners.sdk.core.AppConfig;

public class BrokenScreenBleActivity extends BrokenScreenBaseActivity implements BrokenScreenBleView {
    public static final String TEST_KEY = "brokenScreenBLE";

    private BrokenScreenBlePresenter presenter;

    public BrokenScreenBleActivity() {
        super(TEST_KEY, BrokenScreenBlePresenter.MY_PERMISSIONS_REQUEST_SEND_SMS);
    }

    public static Intent intent(Context context, String flow) {
        return new Intent(context, BrokenScreenBleActivity.class).putExtra(TestRunnerActivity.EXTRA_FLOW, flow)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The presenter hands some texts as translation keys: the translation, or the text itself. */
    private String translated(String keyOrText) {
        String t = keyOrText == null ? null : AppConfig.getInstance().translate(keyOrText);
        return t != null ? t : keyOrText;
    }

    /** Advertising failed or timed out: try again, or end the test as cancelled. */
    private void retryDialog(String title, String msg, String retry, String cancel) {
        new AlertDialog.Builder(this).setTitle(translated(title)).setMessage(translated(msg)).setCancelable(false)
                .setPositiveButton(translated(retry), (d, w) -> presenter.initMainQr())
                .setNegativeButton(translated(cancel), (d, w) -> presenter.onCanceledByUser()).show();
    }

    @Override
    public void initPresenter() {
        presenter = new BrokenScreenBlePresenter(this);
    }

    @Override
    protected void startPresenter(int width, int height) {
        presenter.setScreenWidthHeight(width, height);
        presenter.initTexts();
        presenter.checkCorrectParams();
    }

    @Override
    protected void startShare() {
        presenter.startShareRegular();
    }

    @Override
    protected void cancelByUser() {
        presenter.testieExited();
        presenter.onCanceledByUser();
    }

    @Override
    protected void releasePresenter() {
        presenter.stopMotionListening();
        presenter.closeConnection();
        presenter.clearInteractor();
    }

    @Override
    protected void contactSelected(Intent data) {
        presenter.onContactSelected(data, getContentResolver());
    }

    @Override
    protected void permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- BrokenScreenBleView ----

    @Override
    public void onRoomOpenFailure() {
        status("Could not make the QR code");
    }

    @Override
    public void onStartTest() {
        presenter.initMainQr();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, translated(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void checkForRational(String permission) {
        presenter.checkShouldShowRational(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission));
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
    public void hideQrVisability() {
        setQrVisibility(View.INVISIBLE);
        presenter.sendQrHidden();
    }
}

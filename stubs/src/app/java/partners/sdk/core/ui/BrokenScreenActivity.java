// Stand-in for the private partners SDK's broken-screen test screen, which the SDK opens for the test
// "brokenScreen" (AppConfig.createIntent): the app's BrokenScreenPresenter (partnersmodule) runs the test and
// this screen is its BrokenScreenView. It shows the QR codes that the tester phone scans, the instructions,
// the tilt warning and the progress while the server checks the pictures; the result goes to the SDK, which
// records it, tells the app's listener and opens the next test or the finish screen. Built with the app's
// sources (stubs/src/app/java). Manifest: <activity android:name="partners.sdk.core.ui.BrokenScreenActivity"/>
// The page, the report to the SDK and the view methods alike in both variants are in BrokenScreenBaseActivity.
package partners.sdk.core.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenPresenter;
import com.telnovo.partnersmodule.tests_fragments.broken_screen_test.BrokenScreenView;

public class BrokenScreenActivity extends BrokenScreenBaseActivity implements BrokenScreenView {
    public static final String TEST_KEY = "brokenScreen";

    private BrokenScreenPresenter presenter;

    public BrokenScreenActivity() {
        super(TEST_KEY, BrokenScreenPresenter.MY_PERMISSIONS_REQUEST_SEND_SMS);
    }

    public static Intent intent(Context context, String flow) {
        return new Intent(context, BrokenScreenActivity.class).putExtra(TestRunnerActivity.EXTRA_FLOW, flow)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void initPresenter() {
        presenter = new BrokenScreenPresenter(this);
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

    // ---- BrokenScreenView ----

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
    public void onConnectChannelTimeOut() {
        status("The test server did not answer in time");
    }

    @Override
    public void checkForRational(String permission) {
        presenter.checkShouldShowRational(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission));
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

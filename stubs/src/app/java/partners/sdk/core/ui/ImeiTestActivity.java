// Stand-in for the private partners SDK's IMEI test screen, which the SDK opens for the test "imei"
// (AppConfig.createIntent): the user dials *#06# and takes a screenshot of the IMEI. The app's ScrDetectorService
// (partnersmodule) does the work: this screen starts and binds it, gives it the SDK's notification texts, sets
// itself as its callback and starts its work (startWork). The IMEI the service reports becomes the SDK's IMEI
// (the app's listener is told) and the test passes; an error fails it. The SDK records the result and opens the
// next test. Built with the app's sources (stubs/src/app/java).
// Manifest: <activity android:name="partners.sdk.core.ui.ImeiTestActivity"/>
package partners.sdk.core.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovo.partnersmodule.tests_fragments.imei_test_new.ImeiTestCallback;
import com.telnovo.partnersmodule.tests_fragments.imei_test_new.ScrDetectorService;

import partners.sdk.core.AppConfig;
import partners.sdk.core.SdkRuntime;

public class ImeiTestActivity extends Activity implements ImeiTestCallback, ServiceConnection {
    public static final String TEST_KEY = "imei";
    private static final String[] NOTIFICATION_KEYS = {
            ScrDetectorService.WAIT_IMAGE_HEADER_KEY, ScrDetectorService.WAIT_IMAGE_TEXT_KEY,
            ScrDetectorService.PARSE_RESULT_HEADER_KEY, ScrDetectorService.PARSE_RESULT_TEXT_KEY,
            ScrDetectorService.RESULT_PARSED_HEADER_KEY, ScrDetectorService.RESULT_PARSED_TEXT_KEY,
            ScrDetectorService.PARSING_ERROR_HEADER_KEY, ScrDetectorService.PARSING_ERROR_TEXT_KEY};

    private String flow;
    private TextView status;
    private boolean bound;
    private boolean reported;

    public static Intent intent(Context context, String flow) {
        return new Intent(context, ImeiTestActivity.class).putExtra(TestRunnerActivity.EXTRA_FLOW, flow)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flow = getIntent().getStringExtra(TestRunnerActivity.EXTRA_FLOW);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 96, 48, 48);
        root.setBackgroundColor(Color.WHITE);
        TextView title = label(root, text(TEST_KEY, "IMEI"));
        title.setTextSize(24);
        label(root, text("imei_screen_intro_instructions_txt", "Dial *#06# and take a screenshot of the screen that shows the IMEI"));
        status = label(root, "");
        setContentView(root);

        SdkRuntime.setRunningTest(this, TEST_KEY);
        SdkRuntime.engine().onTestStarted(flow, TEST_KEY);
        Intent service = new Intent(this, ScrDetectorService.class);
        startService(service);
        bound = bindService(service, this, BIND_AUTO_CREATE);
    }

    private TextView label(LinearLayout root, String s) {
        TextView t = new TextView(this);
        t.setTextColor(Color.BLACK);
        t.setPadding(0, 16, 0, 16);
        t.setText(s);
        root.addView(t);
        return t;
    }

    private String text(String key, String fallback) {
        String t = SdkRuntime.engine().translate(key);
        return t != null ? t : fallback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ScrDetectorService service = ((ScrDetectorService.LocalBinder) binder).getService();
        for (String key : NOTIFICATION_KEYS) {
            String t = SdkRuntime.engine().translate(key);
            if (t != null) service.getTranslations().put(key, t);
        }
        service.setCallback(this);
        service.startWork();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Comes on a background thread. */
    @Override
    public void onParseStarted() {
        runOnUiThread(() -> status.setText(text("fetch_imei_service_msg_txt", "Reading the IMEI from the screenshot")));
    }

    @Override
    public void onImeiResult(String imei) {
        AppConfig.getInstance().onImeiUpdated(imei);
        report(1);
    }

    @Override
    public void onError(String errorKey) {
        report(-1);
    }

    private void report(int result) {
        if (reported) return;
        reported = true;
        SdkRuntime.reportResult(this, flow, TEST_KEY, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!reported) {
            reported = true;
            SdkRuntime.engine().onTestsExited(flow);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (bound) unbindService(this);
        stopService(new Intent(this, ScrDetectorService.class));
        SdkRuntime.clearRunningTest(this);
        super.onDestroy();
    }
}

// Stand-in for the private partners SDK's test screens: opened by the SDK's test intents
// (AppConfig.createIntent, PartnersSDK.getTestIntent, TestAppConfig.createTestIntent, TestsManager.getTestIntent),
// it runs the named test of a flow: it shows the test, what this device reads for it (sensor values, battery
// level, radios), and the user's verdict (pass, fail, skip) goes to the SDK, which records it, tells the app's
// listener and opens the next test of the flow. Manifest: <activity android:name="partners.sdk.core.ui.TestRunnerActivity"/>
package partners.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import partners.sdk.core.SdkRuntime;
import partners.sdk.core.catalog.TestCatalog;
import partners.sdk.core.tests.model.TestModel;

public class TestRunnerActivity extends Activity implements SensorEventListener {
    public static final String EXTRA_FLOW = "partners_sdk_flow";
    public static final String EXTRA_TEST = "partners_sdk_test";

    private static final int[][] SENSORS = {
            {0, Sensor.TYPE_ACCELEROMETER}, {1, Sensor.TYPE_GYROSCOPE}, {2, Sensor.TYPE_MAGNETIC_FIELD},
            {3, Sensor.TYPE_PROXIMITY}, {4, Sensor.TYPE_LIGHT}, {5, Sensor.TYPE_PRESSURE}};
    private static final String[] SENSOR_TESTS = {"accelerometer", "gyroscope", "compass", "proximity", "lightSensor", "waterResistance"};

    private String flow;
    private String testKey;
    private TextView reading;
    private SensorManager sensorManager;
    private boolean reported;

    /** The intent that runs testKey of flow. */
    public static Intent intent(Context context, String flow, String testKey) {
        return new Intent(context, TestRunnerActivity.class)
                .putExtra(EXTRA_FLOW, flow)
                .putExtra(EXTRA_TEST, testKey)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flow = getIntent().getStringExtra(EXTRA_FLOW);
        testKey = getIntent().getStringExtra(EXTRA_TEST);
        if (testKey == null && SdkRuntime.runningTest() != null) {
            // Opened with no test while one runs (the IMEI service's notification): back to that test.
            reported = true;
            finish();
            return;
        }
        if (testKey == null || "all_tests_are_done".equals(testKey)) {
            reported = true;
            SdkRuntime.engine().onFlowDone(flow);
            finish();
            return;
        }
        TestModel model = new TestCatalog().getAllTests().get(testKey);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 96, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setTextSize(24);
        title.setTextColor(Color.BLACK);
        title.setText(titleOf(model));
        root.addView(title);

        reading = new TextView(this);
        reading.setTextColor(Color.DKGRAY);
        reading.setPadding(0, 32, 0, 32);
        reading.setText(firstReading());
        root.addView(reading);

        root.addView(button(text("global_btn_yes", "Works"), 1, Color.rgb(46, 125, 50)));
        root.addView(button(text("global_btn_no", "Doesn't work"), -1, Color.rgb(198, 40, 40)));
        root.addView(button(text("global_btn_skip", "Skip"), 0, Color.GRAY));
        setContentView(root);

        SdkRuntime.setRunningTest(this, testKey);
        SdkRuntime.engine().onTestStarted(flow, testKey);
    }

    private String titleOf(TestModel model) {
        if (model == null) return testKey;
        String t = SdkRuntime.engine().translate(model.getTitleDetail().getKey());
        return t != null ? t : model.getName();
    }

    private String text(String key, String fallback) {
        String t = SdkRuntime.engine().translate(key);
        return t != null ? t : fallback;
    }

    private Button button(String label, int status, int color) {
        Button b = new Button(this);
        b.setText(label);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(color);
        b.setOnClickListener(v -> report(status));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 24;
        b.setLayoutParams(lp);
        return b;
    }

    /** What the device tells about the test's hardware before the user judges it. */
    private String firstReading() {
        int sensorIndex = Arrays.asList(SENSOR_TESTS).indexOf(testKey);
        if (sensorIndex >= 0) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(SENSORS[sensorIndex][1]);
            if (sensor == null) return "No such sensor on this device";
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            return sensor.getName() + ": waiting for a reading";
        }
        switch (String.valueOf(testKey)) {
            case "battery":
            case "charger":
            case "wirelessCharging": {
                Intent b = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (b == null) return "No battery information";
                int level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int plugged = b.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                return "Battery " + (level < 0 ? "?" : level * 100 / Math.max(scale, 1)) + "%, "
                        + (plugged == 0 ? "not charging" : plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? "charging wirelessly" : "charging");
            }
            case "wifi": {
                WifiManager w = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                return w == null ? "No Wi-Fi" : "Wi-Fi " + (w.isWifiEnabled() ? "on" : "off");
            }
            default:
                return "";
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        StringBuilder sb = new StringBuilder(event.sensor.getName()).append(':');
        for (float v : event.values) sb.append(' ').append(String.format(java.util.Locale.US, "%.2f", v));
        reading.setText(sb);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void report(int status) {
        if (reported) return;
        reported = true;
        SdkRuntime.reportResult(this, flow, testKey, status);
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
        if (sensorManager != null) sensorManager.unregisterListener(this);
        SdkRuntime.clearRunningTest(this);
        super.onDestroy();
    }
}

/*
 * Runs a stress test that loads the device while charting CPU load, CPU temperature, battery
 * voltage, battery temperature and battery percent, and then shows a good or bad verdict for CPU
 * and battery. onCreate builds a ResourceMonitor and a TestController and calls
 * checkBatteryAndStart, which starts a run only when the battery is above 30 percent and the
 * charger is unplugged. startStressTest sets up the views, registers on the EventBus, resets the
 * history lists and starts the controller and a muted looping video. The controller reports back
 * through TestListener: onCpuUpdate and onBatteryUpdate add chart points on the UI thread, and
 * onTestFinished compares the final readings with the controller's start values and records a
 * ResultRecord. Pausing, stopping, destroying, or a charger being connected each pause and release
 * the controller and unregister from the bus, and returning after a pause reopens the start
 * dialog.
 */
package com.evnovel.cpuandbattery.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.evnovel.cpuandbattery.activities.presenter.TestController;
import com.evnovel.cpuandbattery.activities.presenter.TestListener;

import stress.test.core.R;
import stress.test.core.utils.Localizer;
import stress.test.core.utils.ChargerStatusEvent;
import stress.test.core.utils.PowerUtils;
import stress.test.core.utils.ResourceMonitor;
import stress.test.core.utils.StressResult;
import stress.test.core.tracking.TestTracker;
import stress.test.core.models.ResultRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CpuAndBatteryTestActivity extends AppCompatActivity
        implements TestListener {

    private TextView loadingText;
    private ConstraintLayout containerFinish;
    private ImageView processIcon;
    private TextView cpuStatusTitle;
    private TextView batStatusTitle;
    private ImageView batteryStatIcon;
    private TextView batStatusResult;
    private TextView cpuStatusResult;
    private ImageView cpuIconStatus;
    private ImageView batIconStatus;
    private TextView manufacturerValue;
    private TextView currentMahPercent;
    private Button doneButton;
    private TextView doneTitle;
    private TextView manufacturerTitle;
    private Handler pendingHandler;
    /**
     * Set by the first back press during a run and cleared 2 seconds later by pendingHandler or by
     * cancelHandler; a second press while it is set leaves the activity.
     */
    private boolean backPressedOnce;
    /**
     * Set in onPause and consumed by onResume to offer a restart.
     */
    private boolean paused;

    private ResourceMonitor resourceMonitor;

    private LineChart cpuUsageChart;
    private LineChart voltageChart;
    private LineChart mahChart;
    private ImageView spareIcon;
    private VideoView videoView;
    private TestController testController;
    /**
     * Set only by onTestFinished and reset by startStressTest; it decides how back presses and
     * onResume behave.
     */
    private boolean testFinished;
    /**
     * Appended in onBatteryUpdate while holding the lock on this activity, replaced with fresh
     * lists by startStressTest, and handed by reference to the ResultRecord in onTestFinished.
     */
    private ArrayList<Integer> percentHistory = new ArrayList<>();
    private ArrayList<Float> voltageHistory = new ArrayList<>();
    /**
     * Filled by onTestStarted from readBatteryCapacity, then shown in the result as "<n> mah" and
     * stored in the ResultRecord.
     */
    private int batteryCapacity;

    /**
     * Requires initViews to have run, since every label field is null before then.
     */
    @Override
    public void initTexts() {
        loadingText.setText(Localizer.localize("applying_stress"));
        doneButton.setText(Localizer.localize("btnDoneTxt"));
        doneTitle.setText(Localizer.localize("test_done_title"));
        cpuStatusTitle.setText(Localizer.localize("cpu_status_titile"));
        batStatusTitle.setText(Localizer.localize("battery_status_titile"));
        manufacturerTitle.setText(Localizer.localize("manufacturer"));
    }

    /**
     * true shows the localized "good" text with the positive tick, and false shows the "bad" text
     * with the negative tick.
     */
    private void updateCpuStatus(boolean status) {
        if (status) {
            cpuStatusResult.setText(Localizer.localize("resultGood"));
            cpuIconStatus.setImageResource(R.drawable.ticker_positive);
        } else {
            cpuStatusResult.setText(Localizer.localize("resultBad"));
            cpuIconStatus.setImageResource(R.drawable.ticker_negative);
        }
    }

    private void updateBatteryStatus(boolean status) {
        if (status) {
            batStatusResult.setText(Localizer.localize("resultGood"));
            batIconStatus.setImageResource(R.drawable.ticker_positive);
        } else {
            batStatusResult.setText(Localizer.localize("resultBad"));
            batIconStatus.setImageResource(R.drawable.ticker_negative);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return after a pause shows this dialog once, and only while the test is unfinished.
        if (paused && !testFinished) {
            paused = false;
            // If we are here, that means that the user navigated back to our activity
            // but the test is already stopped.
            showDialog(Localizer.localize("test_interrupted"), Localizer.localize("no_interruptions"));
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. OK runs checkBatteryAndStart again,
     * which either starts the test or reopens this dialog. Cancel tracks an abort and closes the
     * activity. The same dialog serves the low-battery case, the charger case and the interruption
     * case.
     */
    private void showDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(Localizer.localize("ok"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkBatteryAndStart();
                    }
                })
                .setNegativeButton(Localizer.localize("cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TestTracker.trackAbort();
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    /**
     * Gate for every start path (onCreate and the dialog's OK). A low battery loops back to the
     * dialog; otherwise startStressTest applies its own charger check.
     */
    private void checkBatteryAndStart() {
        boolean conditionsMet = isBatteryAboveThreshold();
        if (conditionsMet) {
            startStressTest();
        } else {
            showDialog(Localizer.localize("battery_percent_low_title"), Localizer.localize("battery_percent_low_content"));
        }
    }

    private boolean isBatteryAboveThreshold() {
        BatteryManager bm = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        int capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, and the comparison is
        // strict: 30 fails and 31 passes.
        return capacity > 30;
    }

    /**
     * Stops the activity's own ResourceMonitor; startStressTest calls it right after telling the
     * controller to start monitoring.
     */
    private void stopMonitoring() {
        resourceMonitor.stop();
    }

    /**
     * Tolerates null so the helpers below can pass views the layout did not provide.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Applies whatever visibility is passed, so it can show these views as well as hide them.
     */
    private void hideCpuViews(int visibility) {
        setViewVisibility(processIcon, visibility);
        setViewVisibility(cpuStatusTitle, visibility);
        setViewVisibility(cpuStatusResult, visibility);
        setViewVisibility(cpuIconStatus, visibility);
    }

    private void hideBatteryViews(int visibility) {
        setViewVisibility(batteryStatIcon, visibility);
        setViewVisibility(batStatusTitle, visibility);
        setViewVisibility(batStatusResult, visibility);
        setViewVisibility(batIconStatus, visibility);
    }

    private void setClickListeners() {
        doneButton.setOnClickListener(view -> {
            onFinishClicked(view);
        });
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Drops any pending 2-second reset and clears backPressedOnce, so a half-finished double press
     * does not carry over past a pause or destroy.
     */
    private void cancelHandler() {
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
            pendingHandler = null;
            resetBackPressed();
        }
    }

    private void stopTimer() {
        resourceMonitor.cancel();
    }

    /**
     * Logs up to 10 running tasks with their activity count, root and top activity, then closes
     * the activity and tracks a normal finish.
     */
    private void onFinishClicked(View view) {

        Log.d("M_M_TAG","setClickListener: finish clicked");
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo i : list) {
            Log.d("M_M_TAG","------------------");
            Log.d("M_M_TAG","Count: " + String.valueOf(i.numActivities));
            Log.d("M_M_TAG","Root: " + i.baseActivity.flattenToShortString());
            Log.d("M_M_TAG","Top: " + i.topActivity.flattenToShortString());

        }
        this.finish();
        TestTracker.trackFinish();
    }

    /**
     * videoView stays null until initViews runs, and any exception here is swallowed so the
     * lifecycle teardown that calls this keeps going.
     */
    private void pauseVideo() {
        try {
            videoView.pause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTestStarted() {
        // Capacity comes from readBatteryCapacity: the platform's rated mAh, or the estimate from
        // getBatteryPercent when that value is out of range.
        batteryCapacity = readBatteryCapacity();
    }

    /**
     * Voltage and battery temperature share voltageChart as data sets 0 (left axis) and 1 (right
     * axis); the percent goes into mahChart as set 0.
     */
    private void addBatteryEntries(float voltage, int time, float temperature, int percent) {
        addChartEntry(Localizer.localize("voltage"), voltageChart, voltage, time, 0);
        addChartEntry(Localizer.localize("battery_temperature"), voltageChart, temperature, time, 1);
        addChartEntry(Localizer.localize("mah"), mahChart, percent, time, 0);

    }


    @Override
    public void onCpuUpdate(float cpuLoad, float cpuTemperature, int time) {
        // Chart changes are posted to the UI thread, because the controller may call this from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // -1000 marks a missing CPU load reading
                if (cpuLoad != -1000.0F) {
                    addChartEntry(Localizer.localize("cpu_load"), cpuUsageChart, cpuLoad, time, 0);
                }
                // Temperature is added even when the load reading is missing, always as data set 1
                // on the right axis.
                addChartEntry(Localizer.localize("cpu_temperature"), cpuUsageChart, cpuTemperature, time, 1);

            }
        });
    }

    /**
     * Must run before any chart update, since addChartEntry reads each chart's LineData.
     */
    private void initViews() {
        // Initialize charts

        cpuUsageChart = (LineChart) findViewById(R.id.graphCpuUsage);
        cpuUsageChart.getDescription().setEnabled(false);

        voltageChart = (LineChart) findViewById(R.id.graphVoltage);
        voltageChart.getDescription().setEnabled(false);

        mahChart = (LineChart) findViewById(R.id.graphMah);
        mahChart.getDescription().setEnabled(false);

        loadingText = (TextView) findViewById(R.id.loadingText);
        containerFinish = (ConstraintLayout) findViewById(R.id.containerFinish);
        processIcon = (ImageView) findViewById(R.id.processIcon);
        cpuStatusTitle = (TextView) findViewById(R.id.cpuStatusTitle);
        batStatusTitle = (TextView) findViewById(R.id.batStatusTitle);
        batteryStatIcon = (ImageView) findViewById(R.id.bttryStatIcon);
        cpuStatusResult = (TextView) findViewById(R.id.cpuStatusResult);
        batStatusResult = (TextView) findViewById(R.id.batStatusResult);
        cpuIconStatus = (ImageView) findViewById(R.id.cpuIconStatus);
        batIconStatus = (ImageView) findViewById(R.id.batIconStatus);
        manufacturerValue = (TextView) findViewById(R.id.manuFacValue);
        currentMahPercent = (TextView) findViewById(R.id.currMahPerc);
        doneButton = (Button) findViewById(R.id.btnDone);
        doneTitle = (TextView) findViewById(R.id.doneTitle);
        manufacturerTitle = (TextView) findViewById(R.id.manuFacturTitle);
        videoView = (VideoView) findViewById(R.id.videoView);
        // Each chart ends up holding one empty LineData. A second setData replaces the first, so
        // voltageData and cpuData2 are the ones kept. Data sets are created on demand by
        // addChartEntry.
        LineData mahData = new LineData();
        LineData voltageData = new LineData();
        LineData voltageData2 = new LineData();
        LineData cpuData = new LineData();
        LineData cpuData2 = new LineData();
        mahChart.setData(mahData);
        voltageChart.setData(voltageData2);
        voltageChart.setData(voltageData);
        cpuUsageChart.setData(cpuData);
        cpuUsageChart.setData(cpuData2);
    }

    /**
     * Switches the screen from the loading text to the result panel and stops the timer. It then
     * derives the two verdicts from the controller's start values: a start of 80% and a final 78%
     * marks the battery bad, and a voltage that falls from 4.20 to 4.05 marks the CPU good.
     */
    @Override
    public void onTestFinished(StressResult result) {
        loadingText.setVisibility(View.GONE);
        containerFinish.setVisibility(View.VISIBLE);
        // Locale.ENGLISH keeps the digits ASCII, for example "4000 mah".
        manufacturerValue.setText(String.format(Locale.ENGLISH, "%d mah", batteryCapacity));
        // The "%%" adds a literal percent sign after the formatted value.
        currentMahPercent.setText(String.format("%s%%", PowerUtils.formatValue(result.getBatteryPercent())));
        stopTimer();
        boolean batteryImproved = result.getBatteryPercent() > testController.getStartPercent();
        boolean cpuImproved = result.getVoltage() < testController.getStartVoltage();
        updateCpuStatus(cpuImproved);
        updateBatteryStatus(batteryImproved);
        testFinished = true;
        // Taking the same lock that onBatteryUpdate uses keeps the history lists from being
        // appended to while the record is built from them.
        synchronized (this) {
        TestTracker.trackResult(new ResultRecord(
                testController.getStartPercent(),
                result.getBatteryPercent(),
                result.getMonitorData().getAverageLoad(),
                percentHistory,
                voltageHistory,
                batteryCapacity,
                result.getVoltage()
        ));
        }

    }


    /**
     * Holds the activity's lock, the same one that guards the history lists. It looks up the data
     * set at index and, on first use, creates it with the given name and appends it. It then adds
     * a point with x = time and y = value, recomputes the chart bounds with notifyDataSetChanged
     * and redraws with invalidate. It does nothing if the chart has no LineData.
     */
    private synchronized void addChartEntry(String name, LineChart chart, float value, int time, int index) {
        LineData mahData = chart.getData();
        if (mahData != null) {
            ILineDataSet set = mahData.getDataSetByIndex(index);
            if (set == null) {
                set = createDataSet(name, index);
                mahData.addDataSet(set);
            }
            mahData.addEntry(new Entry(time, value), index);
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * The history is recorded at once on the calling thread under the lock, while the chart update
     * is posted to the UI thread.
     */
    @Override
    public void onBatteryUpdate(float temperature, float voltage, int percent, int time) {
        synchronized (this) {
            percentHistory.add(percent);
            voltageHistory.add(voltage);
        }
        runOnUiThread(() ->
                addBatteryEntries(voltage, time, temperature, percent));
    }

    @Override
    public void onChartData(ArrayList<Entry> cpuData, ArrayList<Entry> batteryData,  long elapsedTime) {
    }

    /**
     * Builds the hidden platform class PowerProfile by reflection and reads its getBatteryCapacity
     * in mAh. Any failure, such as a missing class or a blocked hidden API, prints the stack trace
     * and leaves 0. Results outside 1000..30000 count as invalid and fall back to
     * getBatteryPercent: 0 falls back, while 4000 is kept.
     */
    public int readBatteryCapacity() {
        Object powerProfile;
        double batteryCapacity = 0;

        try {
            powerProfile = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(this);

            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast truncates, so 3999.9 becomes 3999.
        int retval = (int) batteryCapacity;
        if (retval < 1000 || retval > 30000) {
            retval = getBatteryPercent();
        }
        return retval;
    }

    /**
     * Despite its name, returns an estimated full capacity in mAh. CHARGE_COUNTER is the remaining
     * charge in microampere-hours and CAPACITY is the remaining percent. Example: 2,400,000 µAh at
     * 60% gives 2,400,000 * 100 / 60 / 1000 = 4000.
     */
    public int getBatteryPercent() {
        int retval;
        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        Integer currentCharge = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        Integer capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (capacity == 0) {
            //invalid value. avoid crash
            retval = 0;
        } else {
            // The 100L makes the multiplication run in long, so a large charge counter times 100
            // cannot overflow int.
            retval = (int) (currentCharge * 100L / capacity / 1000L);
        }
        return retval;
    }


    /**
     * Once the test is finished, back leaves normally. During a run, the first press shows a toast
     * and arms a 2-second window, and a second press inside that window leaves and tracks an
     * abort. Example: a press at 0 s arms it, another at 1.5 s exits, while one at 2.5 s only
     * re-arms. Each press creates a new Handler, and cancelHandler only clears the latest one.
     */
    @Override
    public void onBackPressed() {
        if (testFinished) {
            super.onBackPressed();
            TestTracker.trackFinish();
        } else {
            pendingHandler = new Handler();
            if (backPressedOnce) {
                super.onBackPressed();
                TestTracker.trackAbort();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, Localizer.localize("click_back"), Toast.LENGTH_SHORT).show();
                pendingHandler.postDelayed(() -> resetBackPressed(), 2000L);
            }
        }
    }

    /**
     * Index 0 gets red on the left axis, index 1 green on the right axis, and any other index blue
     * on the right axis. The set starts with no values and draws a 2-pixel line without point
     * labels or circles.
     */
    private synchronized LineDataSet createDataSet(String name, int index) {
        int color;
        switch (index) {
            case 0:
                color = Color.RED;
                break;
            case 1:
                color = Color.GREEN;
                break;
            default:
                color = Color.BLUE;
                break;
        }

        LineDataSet lineDataSet = new LineDataSet(null, name);
        lineDataSet.setAxisDependency(index == 0 ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleColor(color);
        lineDataSet.setDrawCircles(false);

        return lineDataSet;
    }

    /**
     * Only connect events act; a disconnect is ignored. The dialog's OK reruns
     * checkBatteryAndStart, whose charger check refuses again while the device is still plugged
     * in. Unregistering stops further events until startStressTest registers again.
     */
    @Subscribe
    public void onChargerStatusChanged(ChargerStatusEvent chargerStatusEvent) {
        if (chargerStatusEvent.isConnected()) {
            showDialog(Localizer.localize("test_interrupted"), Localizer.localize("charger_detected"));
            stopTimer();
            testController.pause();
            testController.release();
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("M_M_TAG","onCreate: CPU and Battery Tests");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_and_battery_test);
        // Keeps the screen on for the life of this activity so the display stays awake during the
        // run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resourceMonitor = new ResourceMonitor(this);
        testController = new TestController(this);
        // The controller reads the launch intent before the battery check can start the test.
        testController.handleIntent(getIntent());
        checkBatteryAndStart();
    }

    /**
     * The charger check comes first and returns before any view setup or bus registration. After
     * that the order is: views, controller prepare, click listener, bus registration, fresh
     * history lists under the lock, the finished flag reset, controller monitoring and capacity,
     * start tracking, and finally controller start. A muted looping video then plays alongside.
     */
    private void startStressTest() {
        if (PowerUtils.isCharging(this)) {
            // Looked up directly because initViews has not run yet on this path, so the
            // loadingText field may still be null.
            TextView txt = (TextView) findViewById(R.id.loadingText);
            txt.setText(Localizer.localize("applying_stress"));
            showDialog(Localizer.localize("charger_connected"), Localizer.localize("discharge_error"));
            return;
        }

        initViews();
        testController.prepare();
        setClickListeners();
        EventBus.getDefault().register(this);
        synchronized (this) {
            percentHistory = new ArrayList<>();
            voltageHistory = new ArrayList<>();
        }
        testFinished = false;
        testController.startMonitoring();
        testController.setBatteryCapacity(batteryCapacity);
        TestTracker.trackStart();
        stopMonitoring();
        testController.start();
        // The video is set to loop with its volume at zero as soon as it is prepared.
        videoView.setVideoURI(Uri.parse("https://clips.vorwaerts-gmbh.de/VfE_html5.mp4"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0, 0);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; only the codes are logged.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                Log.e("dana", "i: " + i + " i1: " + i1);
                return true;
            }
        });
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown repeats the pause, release and unregister done in onPause and onStop, and adds
        // cancelling any pending back-press reset.
        testController.pause();
        testController.release();
        EventBus.getDefault().unregister(this);
        pauseVideo();
        cancelHandler();
        Log.d("M_M_TAG","onDestroy: CPY and Battery Activity Destroyed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        testController.pause();
        testController.release();
        EventBus.getDefault().unregister(this);
        // Makes onResume offer the restart dialog when the test had not yet finished.
        paused = true;
        cancelHandler();
        stopTimer();
        pauseVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        testController.pause();
        testController.release();
        pauseVideo();
        EventBus.getDefault().unregister(this);
    }
}

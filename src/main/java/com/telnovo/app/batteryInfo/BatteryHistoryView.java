/*
 * Fills a summary panel with the battery level and charging state, the share of internal storage
 * in use, and the upload and download speeds of the most recent stored speed test. refresh drives
 * everything. It sets the text fields, then computes storage usage (which also starts the donut
 * animation), then starts the battery bar animation, and finally loads the latest test from Realm.
 * Both animations run from 0 to their target over a duration proportional to that target, reaching
 * 2000 ms at 100.
 */
package com.telnovo.app.batteryInfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import battery.info.lib.core.BatteryMonitor;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telnovo.app.R;
import com.telnovo.app.deviceinfo.DeviceInfo;
import com.telnovo.app.helpers.DonutProgressAnimation;
import com.telnovo.app.helpers.ProgressAnimation;
import com.telnovo.app.speedtest.SpeedTestResult;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class BatteryHistoryView {
    private Activity activity;
    private Context context;
    private ProgressBar progressBar;
    private ProgressAnimation progressAnimation;
    private DonutProgress donutProgress;
    private DonutProgressAnimation donutAnimation;
    private BatteryMonitor batteryMonitor;
    private TextView levelText;
    private TextView statusText;
    private TextView usageText;
    private TextView storageLabel;
    private TextView firstValueText;
    private TextView secondValueText;

    private RelativeLayout emptyLayout;
    private RelativeLayout dataLayout;

    private Realm realm;

    /**
     * Takes the newest SpeedTestResult by descending timestamp. With no stored result, the data
     * layout is hidden and the empty layout is shown instead.
     */
    public void loadLatestTest() {
        RealmResults<SpeedTestResult> results = realm
                .where(SpeedTestResult.class).findAllSorted("timestamp", Sort.DESCENDING);
        if (results != null && results.size() > 0 && results.get(0) != null) {
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            SpeedTestResult lastTestResults = results.get(0);
            if (firstValueText != null) {
                float upload = lastTestResults.getUploadSpeed();
                // Values under 10 get three decimals and larger ones two: for example, 9.5 shows
                // as 9.500 and 12.3456 as 12.35. String.format uses the default locale, so the
                // decimal separator can be a comma.
                if (upload < 10) {
                    firstValueText.setText(String.format("%.3f", upload));
                } else {
                    firstValueText.setText(String.format("%.2f", upload));
                }
            }
            if (secondValueText != null) {
                float download = lastTestResults.getDownloadSpeed();
                if (download < 10) {
                    secondValueText.setText(String.format("%.3f", download));
                } else {
                    secondValueText.setText(String.format("%.2f", download));
                }
            }
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setBatteryProgress() {
        final int level = batteryMonitor.getLevel();
        // Colour bands: 70 and above is green, 20 and below is red, and 21 to 69 is orange.
        if (level >= 70) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.battery_test_progress_green));
        } else if (level <= 20) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.battery_test_progress_red));
        } else {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.battery_test_progress_orange));
        }
        // compute animation duration based on the battery level
        // battery level = 100 (percent) -> 2000 (ms) animation period
        long duration = level * 2000 / 100;
        // The duration above is computed in int arithmetic before widening to long, so level 45
        // gives 90000 / 100 = 900 ms. Resetting progress to 0 makes the bar start from empty on
        // every refresh.
        progressBar.setProgress(0);
        progressAnimation = new ProgressAnimation(progressBar, 0, level);
        progressAnimation.setDuration(duration);
        progressAnimation.setFillAfter(true);
        progressAnimation.setInterpolator(new FastOutLinearInInterpolator());
        progressBar.startAnimation(progressAnimation);
    }

    /**
     * Uses the same timing rule as the battery bar: 75 percent animates over 1500 ms, and 0 gives
     * a zero-length animation.
     */
    private void animateDonut(int level) {
        // compute animation duration based on the real storage usage percent
        // storage usage = 100 (percent) -> 2000 (ms) animation period
        long duration = level * 2000 / 100;
        donutProgress.setProgress(0);
        donutAnimation = new DonutProgressAnimation(donutProgress, 0,
                level);
        donutAnimation.setDuration(duration);
        donutAnimation.setFillAfter(true);
        donutAnimation.setInterpolator(new FastOutLinearInInterpolator());
        donutProgress.startAnimation(donutAnimation);
    }

    /**
     * Only the ratio of the two DeviceInfo sizes matters, so their unit cancels out. If total is
     * 0, the division gives NaN and the int cast turns it into 0.
     */
    private String computeUsagePercent() {
        Double free = Double
                .valueOf(DeviceInfo
                        .getFreeInternalStorage(false));
        Double total = Double.valueOf(DeviceInfo
                .getTotalInternalStorage(false));
        // Used (total minus free) over total scaled to whole percent, e.g. 16 free of 64 gives 75;
        // the cast truncates, so 24.9 becomes 24.
        int percent = (int) (((total - free) / total) * 100);
        // Starting the donut here ties its animation to every call that computes the label.
        animateDonut(percent);
        return percent + "%";
    }

    public void updateChargingStatus() {
        statusText.setText(batteryMonitor.isCharging() ? context.getResources().getString(R.string.battery_info_charging) : context.getResources().getString(R.string.battery_info_unplugged));
    }

    public Realm getRealm() {
        return realm;
    }

    public void refresh() {
        // The level text is the raw percentage plus a fixed English suffix, so 63 gives 63% Left.
        levelText.setText(batteryMonitor.getLevel() + "% Left");
        statusText.setText(batteryMonitor.isCharging() ? context.getResources().getString(R.string.battery_info_charging) : context.getResources().getString(R.string.battery_info_unplugged));
        usageText.setText(computeUsagePercent());
        storageLabel.setText(activity.getString(R.string.storage_used));
        // The bar animation starts only after the texts are set, and the speed-test panel is
        // loaded last. Both animations restart from 0 on each call.
        setBatteryProgress();
        loadLatestTest();
    }
}

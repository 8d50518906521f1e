/*
 * Samples battery level and temperature on a Timer and appends each reading to Realm as a
 * BatteryInfo row with an increasing id. On creation the service registers itself with AppRegistry
 * and reads the interval in minutes from preferences, storing the settings default the first time.
 * It delays the first sample so it lands one interval after the newest stored row. startSampling
 * replaces the timer with a new interval, and onDestroy cancels it.
 */
package com.telnovo.app.batteryInfo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import battery.BatteryReader;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class BatteryInfoService extends Service {

    private TimerTask sampleTask;

    private long samplingMinutes;
    private Timer timer;
    private BatteryReader batteryReader;

    /**
     * Save the current sample to persistent storage inside a transaction.
     * Levels outside 0-100 are ignored.
     *
     * @param level a battery level between 0 and 100
     * @param temp  battery temperature
     */
    private void saveSample(final int level, final float temp) {
        if (level < 0 || level > 100)
            return;
        // Stays null if getDefaultInstance throws, which is why the finally block checks before
        // closing.
        Realm db = null;
        try {
            db = Realm.getDefaultInstance();
            db.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Reading the max id and creating the row in one transaction pairs
                            // them; an empty table gives null and id 1, a max of 41 gives 42.
                            Number currentIdNum = realm.where(BatteryInfo.class).max("id");
                            int nextId = 1;
                            if (currentIdNum != null) {
                                nextId = currentIdNum.intValue() + 1;
                            }
                            BatteryInfo batteryInfo = realm.createObject(BatteryInfo.class, nextId);
                            batteryInfo.setTime(System.currentTimeMillis());
                            batteryInfo.setLevel(level);
                            batteryInfo.setTemperature(temp);
                        }
                    });
        }
        catch (Exception e) {
            // A failed write is logged and that sample is lost; the timer keeps running.
            CrashReporter.logException(e);
        }
        finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Called from the Timer's background thread; onCreate normally sets the reader already, so
     * this creates one only when it is still null.
     */
    public BatteryReader getBatteryReader() {
        if (batteryReader == null) {
            batteryReader = new BatteryReader(ApplicationStarter.app);
        }
        return batteryReader;
    }

    /**
     * The old timer is cancelled before parsing, so a non-numeric string makes Long.valueOf throw
     * and leaves no sampling running.
     */
    public void startSampling(String minutes) {

        // cancel current timerTask if exist.
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so a fresh Timer and TimerTask are built
            // below.
            timer.cancel();
            timer = null;
        }
        if (sampleTask != null) {
            sampleTask.cancel();
            sampleTask = null;
        }

        // update samplingMinutes new value;
        samplingMinutes = Long.valueOf(minutes);
        timer = new Timer();
        sampleTask = new TimerTask() {
            @Override
            public void run() {
                // start battery sampling
                saveSample(getBatteryReader().getLevel(), getBatteryReader().getTemperature());
            }
        };
        // The first sample comes after 1 ms, then one every interval; "15" gives 900000 ms. The
        // new value is not written to preferences.
        timer.schedule(sampleTask, 1, TimeUnit.MINUTES.toMillis(samplingMinutes));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // A failure here is logged and startup continues.
            ApplicationStarter.app.initialize();
        }
        catch (Exception e) {
            CrashReporter.logException(e);
        }

        // update AppRegistry
        AppRegistry.getInstance().setBatteryInfoService(this);

        // create battery helper reader
        batteryReader = new BatteryReader(ApplicationStarter.app);

        // prepare timer and task
        timer = new Timer();
        sampleTask = new TimerTask() {
            @Override
            public void run() {
                // start battery sampling
                saveSample(getBatteryReader().getLevel(), getBatteryReader().getTemperature());
            }
        };

        // read the sampling interval, storing the default on first time
        if (PrefsHelper.contains("battery_timer_task_length_key")) {
            samplingMinutes = Long.valueOf(PrefsHelper.getString("battery_timer_task_length_key", String.valueOf(AppRegistry.getInstance().getSettings().getBatteryServiceSamplingInMinutes())));
        } else {
            samplingMinutes = Long.valueOf(AppRegistry.getInstance().getSettings().getBatteryServiceSamplingInMinutes());
            PrefsHelper.put("battery_timer_task_length_key", String.valueOf(samplingMinutes));
        }

        // delay the first sample until a full interval has passed since the last one
        long delay = 1L;
        // Example: with a 30 minute interval (1800000 ms) and a last sample 10 minutes old (600000
        // ms), the delay is 1200000 ms; an older sample or a time of 0 keeps 1 ms.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<BatteryInfo> samples = realm.where(BatteryInfo.class).findAll();
        if (samples.size() != 0) {
            // Sorting newest first makes index 0 the latest sample.
            samples = samples.sort("time", Sort.DESCENDING);
            BatteryInfo lastBatteryInfoSample = samples.get(0);

            if ((lastBatteryInfoSample != null) && (lastBatteryInfoSample.getTime() != 0)) {
                if (System.currentTimeMillis() - lastBatteryInfoSample.getTime() < TimeUnit.MINUTES.toMillis(samplingMinutes))
                    delay = TimeUnit.MINUTES.toMillis(samplingMinutes) - (System.currentTimeMillis() - lastBatteryInfoSample.getTime());
                else
                    delay = 1L;
            }
        }
        // Closed once the delay is known; the results are not used after this.
        realm.close();


        // start sampling service
        timer.schedule(sampleTask, delay, TimeUnit.MINUTES.toMillis(samplingMinutes));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; other code reaches the instance through AppRegistry.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer also stops the scheduled sample task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}

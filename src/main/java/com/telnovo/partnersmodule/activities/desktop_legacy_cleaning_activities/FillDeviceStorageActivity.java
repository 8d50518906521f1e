/*
 * Fills device storage through StorageFiller on an AsyncTask that onCreate starts, and shows
 * progress in a rounded horizontal bar and a text view. The task holds the activity only through a
 * WeakReference and reaches views with runOnUiThread or publishProgress, because the fill
 * callbacks may arrive off the main thread. onTotalMb sets the bar maximum and fullStorageMb,
 * which the progress text shows as its total. On finish AppConfig is notified and the screen
 * closes. On failure the task field is cleared and the screen stays open.
 */
package com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.telnovo.partnersmodule.utilities.StorageFiller;

import java.lang.ref.WeakReference;

import partners.sdk.core.AppConfig;
import sdk.partners.core.R;

import proguard.annotation.Keep;
import proguard.annotation.KeepApplication;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepGettersSetters;
import proguard.annotation.KeepImplementations;
import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicGettersSetters;

@Keep
@KeepApplication
@KeepClassMemberNames
@KeepGettersSetters
@KeepImplementations
@KeepName
@KeepPublicGettersSetters
public class FillDeviceStorageActivity extends AppCompatActivity {

    /**
     * This is null until onCreate starts it and again once the fill ends. Back presses are honoured only while it is null or
     * cancelled.
     */
    private FillStorageTask fillDeviceStorageAsyncTask;
    /**
     * Total size in MB reported by onTotalMb; it stays 0 until that callback runs, so earlier
     * progress text reads "x/0 (MB)".
     */
    private long fullStorageMb;

    public long getFullStorageMb() {
        return fullStorageMb;
    }

    /**
     * onTotalMb sets the bar's maximum and the stored total. onProgress values are shown
     * against that total in MB.
     */
    public interface StorageFillCallback {
        void onFinished();

        void onTotalMb(int processVal);

        void onProgress(int processVal);

        void onFailed();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the fill task is still running
        if (fillDeviceStorageAsyncTask == null || fillDeviceStorageAsyncTask.isCancelled()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_device_storage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The task keeps only a weak reference, so the activity can be collected even while the
        // fill keeps running.
        fillDeviceStorageAsyncTask = new FillStorageTask(FillDeviceStorageActivity.this);
        fillDeviceStorageAsyncTask.execute();
    }


    /**
     * The task is not cancelled here, so the fill goes on after the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    private static class FillStorageTask extends AsyncTask<Void, Integer, Void> {

        private WeakReference<FillDeviceStorageActivity> activityRef;

        public FillStorageTask(FillDeviceStorageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The callbacks below check that the activity is still reachable and not finishing
            // before touching it; only onProgress skips the check, leaving it to onProgressUpdate.
            StorageFiller.fillStorage(new StorageFillCallback() {
                @Override
                public void onFinished() {
                    // The filled state is reported to AppConfig even when the activity is already
                    // gone.
                    AppConfig.getInstance().onStorageFilled();
                    FillDeviceStorageActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {

                        activity.runOnUiThread(() -> {
                            // Clearing the task field makes back presses work again.
                            activity.fillDeviceStorageAsyncTask = null;
                            Toast.makeText(activity, "onFinished", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        });
                    }

                }

                @Override
                public void onTotalMb(int processVal) {

                    FillDeviceStorageActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {

                        // The field is set on the callback's thread; only the bar update is posted
                        // to the main thread.
                        activity.setFullStorageMb(processVal);
                        activity.runOnUiThread(() -> {
                            ((RoundedHorizontalProgressBar) activity.findViewById(R.id.horizontalProgressBar)).setMax(processVal);
                        });
                    }
                }

                @Override
                public void onProgress(int processVal) {
                    // publishProgress hands the value to onProgressUpdate, which runs on the main
                    // thread.
                    publishProgress(processVal);

                }

                @Override
                public void onFailed() {
                    FillDeviceStorageActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> {
                            // Unlike onFinished, failure does not finish the activity; clearing
                            // the field only re-enables back.
                            activity.fillDeviceStorageAsyncTask = null;
                            Toast.makeText(activity, "onFailed", Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            });
            // The task has no result, and onPostExecute only calls the superclass.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Views are updated whenever the reference is still alive, even while the activity is
            // finishing. For example, a value of 512 with fullStorageMb 2048 moves the bar toward
            // 512 and sets the text to "512/2048 (MB)".
            FillDeviceStorageActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                super.onProgressUpdate(values);
            }
            if (activity != null) {
                ((RoundedHorizontalProgressBar) activity.findViewById(R.id.horizontalProgressBar)).animateProgress(100, values[0]);
                ((TextView) activity.findViewById(R.id.progressTv)).setText(values[0] + "/" + activity.getFullStorageMb() + " (MB)");
            }
        }
    }

    /**
     * Called from the onTotalMb callback; the int total widens to long here.
     */
    public void setFullStorageMb(long fullStorageMb) {
        this.fullStorageMb = fullStorageMb;
    }
}

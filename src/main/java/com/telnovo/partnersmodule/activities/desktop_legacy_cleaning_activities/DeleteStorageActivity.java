/*
 * Clears external storage when the screen opens: it keeps the display on, makes sure write access
 * to external storage is granted, then passes a storage root to StorageCleaner's recursive deleter
 * with itself as the listener. Deletion starts either directly from onCreate or later from the
 * permission result. The listener callbacks close the screen on success or failure: success first
 * notifies AppConfig, failure shows the given message. A refused permission also closes it without
 * deleting anything.
 */
package com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telnovo.partnersmodule.utilities.DebugLog;
import com.telnovo.partnersmodule.utilities.StorageCleaner;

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
public class DeleteStorageActivity extends AppCompatActivity implements IDeleteStorageListener {
    private static final String TAG = "DeleteStorageActivity";


    /**
     * Above API 29 (Q) the root is the app's own external files directory; at Q and below it is
     * the shared external storage root. For example, API 30 deletes under getExternalFilesDir("")
     * while API 29 deletes under Environment.getExternalStorageDirectory().
     */
    private void startDeleting() {
        StorageCleaner.RecursiveDeleter.deleteRecursive((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) ? AppConfig.getContext().getExternalFilesDir("") : Environment.getExternalStorageDirectory(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_storage);
        // Keeps the display awake so a long deletion is not interrupted by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkPermissions();
    }

    private void checkPermissions() {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped
        // and deletion starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives in onRequestPermissionsResult, which starts the deletion
            // if it was granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 49374);
            // Returning here makes deletion wait for the user's answer instead of running without
            // access.
            return;
        }
        startDeleting();
    }

    @Override
    public void onSuccess() {
        // AppConfig is told about the cleared storage before the screen closes.
        AppConfig.getInstance().onStorageDeleted();
        Toast.makeText(this, "deleteRecursive Finished", Toast.LENGTH_SHORT).show();
        finishAfterTransition();
    }

    @Override
    public void onPorcess(int currentL, int total) {
        DebugLog.debug(TAG, "currentL: " + currentL + " total: " + total);
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and an empty result array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            startDeleting();
        } else {
            Toast.makeText(this, "Error Permission NOT GRANTED!!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}

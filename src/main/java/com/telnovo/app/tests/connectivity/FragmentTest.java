/*
 * Abstract base for connectivity tests that passes its constructor arguments to BaseTest and holds
 * a support FragmentManager, which stays null until setFragmentManager is called.
 */
package com.telnovo.app.tests.connectivity;

import android.app.Activity;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;

import com.telnovo.app.tests.speaker.BaseTest;

public abstract class FragmentTest extends BaseTest {
    protected FragmentManager fragmentManager;

    public FragmentTest(Activity activity, String testComponent,String testName, boolean isFree, Vibrator vibrator, TestCallback callback) {
        super(activity,testComponent, testName, isFree, vibrator, callback);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}

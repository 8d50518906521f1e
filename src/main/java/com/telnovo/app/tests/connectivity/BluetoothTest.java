/*
 * Tests Bluetooth through one of four routes chosen in start(). With no adapter, it records a
 * failure at once. With the adapter on and a headset, A2DP or health profile connected, it records
 * a pass after five seconds. With the adapter on and nothing connected, it runs discovery and
 * counts the devices that a broadcast receiver collects until discovery finishes. With the adapter
 * off, it asks the system to enable it. Each result goes to the current test held by AppRegistry's
 * tests object manager, followed by a vibration and callback.onFinished().
 */
package com.telnovo.app.tests.connectivity;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.telemetry.BluetoothStatus;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.speaker.BaseTest;

import java.util.ArrayList;

public class BluetoothTest extends FragmentTest {

	/**
	 * Holds every device reported by ACTION_FOUND since construction, with no de-duplication; its
	 * size when discovery finishes decides pass or fail.
	 */
	private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
	private BroadcastReceiver receiver;
	private void createReceiver(){
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {

					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					foundDevices.add(device);

				} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
					// Once stopped, the finish broadcast records nothing, does not vibrate and
					// does not call the callback.
					if(!stopped) {


						// Without a manager or current test there is nowhere to store the result,
						// so the activity, cast to BaseActivity, goes to the splash screen
						// instead.
						if(AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null ) {
							// For example, 0 devices gives a failure with count 0, and 3 devices
							// gives a pass with count 3.
							if (foundDevices.isEmpty()) {
								AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, false, startTime, true, foundDevices.size(), false));
							} else {
								AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, true, startTime, true, foundDevices.size(), false));
							}
							vibrator.vibrate(100);
							// Unregistering stops later broadcasts from reaching this receiver
							// before the next test takes over.
							unregisterReceiver();
							callback.onFinished();
						}
						else {
							((BaseActivity)BluetoothTest.this.activity).redirectToSplash();
						}
					}

				}
			}
		};
	}

	public BluetoothTest(Activity activity, String testComponent,String testName, boolean isFree, Vibrator vibrator, BaseTest.TestCallback callback) {
		super(activity, testComponent, testName, isFree, vibrator, callback);
		// Building the receiver here means registerReceiver and unregisterReceiver always find a
		// non-null receiver.
		createReceiver();
	}

	/**
	 * Only the discovery branch of start() sets this, so registerReceiver() does nothing until
	 * that branch has run.
	 */
	private IntentFilter discoveryFilter;
	public void start() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		if(mBluetoothAdapter == null) {

			if(!stopped) {
				// This path passes a count of 0 and does not run the null checks on the manager
				// that the other result paths use.
				AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, false, startTime, true, 0, false));


				vibrator.vibrate(100);
				callback.onFinished();
			}

		} else if(mBluetoothAdapter.isEnabled()) {
			// Any one of the three profiles being connected is enough to pass, and discovery is
			// skipped.
			if(mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED || mBluetoothAdapter.getProfileConnectionState(BluetoothA2dp.A2DP) == BluetoothProfile.STATE_CONNECTED || mBluetoothAdapter.getProfileConnectionState(BluetoothHealth.HEALTH) == BluetoothProfile.STATE_CONNECTED) {
				LoggingHelper.d("jdoe", "connected device");
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// stopped is fixed when the test is built, so a stop after start shows as the
						// activity finishing; without a current test there is nowhere to store the result.
						if(stopped || activity.isFinishing() || AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
							return;
						}
						// A count of 0 with a final argument of true marks the connected-profile
						// route.
						AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, true, startTime, true, 0, true));
						vibrator.vibrate(100);
						callback.onFinished();
					}
				}, 5000);
			} else {

				discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
				discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				// Registering before startDiscovery() lets the receiver get the first ACTION_FOUND
				// broadcasts.
				registerReceiver();
				mBluetoothAdapter.startDiscovery();
			}
		} else {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// start() ends here; nothing in this class acts on the user's answer to request 422.
			activity.startActivityForResult(enableBtIntent, 422);
		}
	}
	/**
	 * Registers on the application-level context rather than the activity, and prints and swallows
	 * any exception.
	 */
	public void registerReceiver(){
		if( receiver != null && discoveryFilter != null) {
			try {
				ApplicationStarter.instance.registerReceiver(receiver, discoveryFilter);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * A repeat call on a receiver that is no longer registered makes Android throw, which is
	 * caught here and only printed.
	 */
	public void unregisterReceiver(){
		if(receiver != null) {
			try {
				ApplicationStarter.instance.unregisterReceiver(receiver);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used as a precheck: if the adapter is missing or off, it records a failure with count -1 and
	 * a fourth argument of false, tells the TestActivity the test finished, and returns false.
	 */
	public boolean isAdapterEnabled(){

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		if(mBluetoothAdapter == null) {
			AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, false, startTime, false, -1, false));
			((TestActivity) activity).onTestFinished();
			return false;
		}

		boolean isEnabled = mBluetoothAdapter.isEnabled();
		if(!mBluetoothAdapter.isEnabled()) {

			AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new BluetoothStatus(name, false, startTime, false, -1, false));
			((TestActivity) activity).onTestFinished();
		}
		return isEnabled;
	}

	/**
	 * Starts discovery without registering the receiver, so results are counted only if
	 * registerReceiver() already ran with discoveryFilter set.
	 */
	public void discoverDevices(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null) {
			mBluetoothAdapter.startDiscovery();
		}

	}
}

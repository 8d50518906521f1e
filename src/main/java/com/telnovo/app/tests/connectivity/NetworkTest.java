/*
 * Checks Wi-Fi or cellular service, whichever the test name matches in DeviceComponents. When the
 * activity is a TestActivity, start() calls callback.onCancel() and then runs a five-second
 * countdown that does the check and records the result. Wi-Fi passes when its NetworkInfo is both
 * available and connected. Cellular passes when NetworkHelper reports signal, and SIM presence and
 * signal level are stored either way. checkWifi() is a precheck run against the same Wi-Fi state.
 */
package com.telnovo.app.tests.connectivity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.app.telemetry.SimSignalStatus;
import com.telnovo.app.telemetry.WifiTestResult;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.speaker.BaseTest;

public class NetworkTest extends FragmentTest {

	public NetworkTest(Activity activity, String testComponent,String testName, boolean isFree, Vibrator vibrator, BaseTest.TestCallback callback) {
		super(activity, testComponent,testName, isFree, vibrator, callback);
	}

	public void start() {

		try{
			// If the activity is not a TestActivity, start() does nothing: no countdown, no result
			// and no callback.
			if(activity != null && activity instanceof TestActivity) {
				callback.onCancel();


				hardwareResult = new IntervalCountdown(5 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {

						if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {

							if(!stopped) {

								// The Wi-Fi and cellular checks are separate ifs, so a name
								// matching neither still vibrates and calls onFinished() without
								// setting a result.
								if (name.equals(DeviceComponents.getInstance().wifi)) {
									ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
									NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
									if (!stopped) {
										// For example, Wi-Fi that is available but not connected
										// records a failure with the flags true and false.
										if (info.isAvailable() && info.isConnected()) {
											AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new WifiTestResult(name, true, startTime, true, info.isAvailable(), info.isConnected()));
										} else {
											AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new WifiTestResult(name, false, startTime, true, info.isAvailable(), info.isConnected()));
										}
									}
								}
								if (name.equals(DeviceComponents.getInstance().cellular) && !stopped) {

									// telephonyManager is an inherited field; it is fetched on
									// first use and reused after that.
									if(telephonyManager == null){
										telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
									}

									// Pass or fail depends only on hasSignal(); the SIM flag and
									// signal level are recorded in both cases.
									if(NetworkHelper.hasSignal(telephonyManager)) {
										AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new SimSignalStatus(name, true, startTime,DeviceCapabilities.isSimPresent(telephonyManager), NetworkHelper.getSignalLevel(telephonyManager)));
									} else {
										AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new SimSignalStatus(name, false, startTime,DeviceCapabilities.isSimPresent(telephonyManager), NetworkHelper.getSignalLevel(telephonyManager)));
									}
								}
								vibrator.vibrate(100);
								callback.onFinished();
							}
						} else {
							((BaseActivity)NetworkTest.this.activity).redirectToSplash();
						}

					}
				};
				hardwareResult.start();
			}
		} catch (Exception e){
			LoggingHelper.d("jdoe",e.getMessage());

		}
	}

	public boolean checkWifi(){

		// When Wi-Fi is unsupported, it returns false without recording a result or finishing the
		// test.
		if(DeviceComponents.getInstance().isSupported(DeviceComponents.getInstance().wifi)) {
			WifiManager wifiManager = (WifiManager) ApplicationStarter.instance.getSystemService(Context.WIFI_SERVICE);

			// Wi-Fi that is turned off records a failure with its current availability and
			// connection flags, ends the test through TestActivity, and returns false.
			if (!wifiManager.isWifiEnabled()) {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new WifiTestResult(name, false, startTime, true, info.isAvailable(), info.isConnected()));
				((TestActivity) activity).onTestFinished();
				return false;
			}
			return true;

		}
		return false;
	}


}

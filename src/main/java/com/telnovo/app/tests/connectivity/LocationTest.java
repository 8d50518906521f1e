/*
 * Checks GPS by listening for fixes for twenty seconds and then scoring only the most recent one.
 * start() registers a GPS listener that overwrites lastLocation on each update. A countdown then
 * removes the listener and records a pass with latitude and longitude, or a failure with zero
 * coordinates. isGpsEnabled() is a precheck that records a failure and finishes the test when the
 * GPS provider is off.
 */
package com.telnovo.app.tests.connectivity;

import android.app.Activity;
import android.app.Service;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.telnovo.app.telemetry.LocationReading;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LocationUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.speaker.BaseTest;

public class LocationTest extends FragmentTest {

	/**
	 * Written only by the listener; only the value present when the countdown ends is used.
	 */
	private Location lastLocation;
	private LocationManager locationManager;
	public LocationTest(Activity activity, String testComponent,String testName, boolean isFree, Vibrator vibrator, BaseTest.TestCallback callback) {
		super(activity, testComponent, testName, isFree, vibrator, callback);
	}

	public void start() {

		locationManager = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);

		final LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				lastLocation = location;
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}
		};
		try {

			// A minimum time and distance of 0 ask for every update. A failed request is logged
			// and the countdown still runs, so the result fails unless a fix arrives.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		} catch (Exception e){
			CrashReporter.logException(e);
		}
		// 20000 ms in total, with 1000 ms ticks that do nothing.
		hardwareResult = new IntervalCountdown(20 * 1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				try {
					// The listener is removed before the decision, so lastLocation cannot change
					// while it is being read.
					locationManager.removeUpdates(locationListener);
				} catch (Exception e){
					CrashReporter.logException(e);
				}
				if(AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null ) {
					if (!stopped) {

						// Both a missing fix and a fix that LocationUtils flags as mock record a
						// failure at coordinates 0,0.
						if(lastLocation == null || LocationUtils.isMockLocation(lastLocation) ){
							AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new LocationReading(name, false, startTime, true,0, 0));
						} else {
							AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new LocationReading(name, true, startTime, true,lastLocation.getLatitude(), lastLocation.getLongitude()));
						}

						vibrator.vibrate(100);
						callback.onFinished();
					}
				}
				else {
					((BaseActivity)LocationTest.this.activity).redirectToSplash();
				}

			}
		};
		hardwareResult.start();
	}

	public boolean isGpsEnabled(){

		// Overwrites the same locationManager field that start() sets.
		locationManager = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new LocationReading(name, false, startTime, false, 0, 0));
			((TestActivity) activity).onTestFinished();
			return false;
		}
		return true;
	}
}

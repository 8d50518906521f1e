/*
 * Queries and toggles the device radios through static methods that take the Application from
 * TestmLabz. Mobile and Wi-Fi connection state come from ConnectivityManager, airplane mode from
 * Settings.Global, and a cell signal level drives isSimTestPassed. wifiWasOn and btWasOn start
 * true and become false only when turnOnWifi or turnOnBluetooth finds that radio off; no method
 * here sets them back to true. Most methods catch nothing, unlike getCellSignalLevel and
 * isConnected, which log exceptions and fall back to their default result.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.app.helpers.LoggingHelper;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.telnovo.labz.TestmLabz;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class ConnectivityHelper {

    /**
     * Returned when there is no per-cell info but a cell location or mobile connection shows
     * service; it lies outside getLevel's 0 to 4 range, so callers can tell the two sources apart.
     */
    private static final int PASS_SIGNAL = 100;
    public static boolean wifiWasOn = true;
    public static boolean btWasOn = true;
    /**
     * Sentinel meaning no signal was found; isSimTestPassed fails only on this value.
     */
    private static final int SIGNAL_LEVEL_DEFAULT = -10000;

    public static boolean isMobileOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TestmLabz.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo, returned when the device has no such network type, counts as not
        // connected.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isAirplaneModeOn() {
        // Any nonzero setting means airplane mode is on; 0 is used when the setting is absent.
        return Settings.Global.getInt(TestmLabz.getInstance().getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Callback pair for reporting an online or offline result; none of the methods here invoke it.
     */
    public interface CheckIsOnlineState {
        void onOnlineState();

        void onOfflineState();
    }


    public static boolean isWifiOnAndConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TestmLabz.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    public static void turnOnBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // btWasOn is cleared only when the radio was off, marking that this call turned it on;
        // enable() starts an asynchronous switch, so isEnabled may still be false right after.
        if (!bluetoothAdapter.isEnabled()) {
            btWasOn = false;
            bluetoothAdapter.enable();
        }
    }

    public static void turnOffBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Disables without reading btWasOn, so restoring the earlier state is left to the caller.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    public static void turnOnWifi() {
        WifiManager wifiManager = (WifiManager) TestmLabz.getInstance().getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // As with Bluetooth, wifiWasOn is cleared only when Wi-Fi had to be switched on here.
            wifiWasOn = false;
            wifiManager.setWifiEnabled(true);
        }
    }

    public static void turnOffWifi() {
        WifiManager wifiManager = (WifiManager) TestmLabz.getInstance().getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            // Disables without reading wifiWasOn, so restoring the earlier state is left to the
            // caller.
            wifiManager.setWifiEnabled(false);
        }
    }

    public static int getCellSignalLevel(TelephonyManager telephonyManager) {
        // Starts at the sentinel. Each registered WCDMA, GSM or LTE cell overwrites it with
        // getLevel (0 to 4), so the last such cell in the list wins. Example: [LTE registered
        // level 3, GSM registered level 1] returns 1.
        int ret = SIGNAL_LEVEL_DEFAULT;
        try {
            List<CellInfo> infos = telephonyManager.getAllCellInfo();
            if (infos != null && infos.size() > 0) {
                if (infos != null) {
                    for (int i = 0; i < infos.size(); i++) {
                        if (infos.get(i) != null) {
                            // Only registered (serving) cells count; neighbouring cells are
                            // skipped.
                            if (infos.get(i).isRegistered()) {
                                CellSignalStrength strength;
                                if (infos.get(i) != null && infos.get(i) instanceof CellInfoWcdma) {
                                    try {
                                        strength = ((CellInfoWcdma) infos.get(i)).getCellSignalStrength();
                                        String dBm = String.valueOf(strength.getDbm());
                                        ret = strength.getLevel();
                                    } catch (Exception e) {
                                        AnalyticsUtils.logException(e);
                                    }
                                } else if (infos.get(i) != null && infos.get(i) instanceof CellInfoGsm) {
                                    try {
                                        strength = ((CellInfoGsm) infos.get(i)).getCellSignalStrength();
                                        String dBm = String.valueOf(strength.getDbm());
                                        ret = strength.getLevel();
                                    } catch (Exception e) {
                                        AnalyticsUtils.logException(e);
                                    }
                                } else if (infos.get(i) != null && infos.get(i) instanceof CellInfoLte) {
                                    try {
                                        strength = ((CellInfoLte) infos.get(i)).getCellSignalStrength();
                                        String dBm = String.valueOf(strength.getDbm());
                                        ret = strength.getLevel();
                                    } catch (Exception e) {
                                        AnalyticsUtils.logException(e);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached only when getAllCellInfo gives null or an empty list. It falls back
                // first to cell location and then to the mobile connection, and either one yields
                // PASS_SIGNAL.
                if (ret == SIGNAL_LEVEL_DEFAULT) {
                    try {
                        if (telephonyManager.getCellLocation() != null) {
                            ret = PASS_SIGNAL;
                        } else {
                            ConnectivityManager connManager = (ConnectivityManager) TestmLabz.getInstance().getApplication()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            // A null mobile NetworkInfo throws here; the catch below logs it and
                            // leaves the sentinel.
                            if (mMobile.isConnectedOrConnecting()) {
                                ret = PASS_SIGNAL;
                            }
                        }
                    } catch (Exception e) {
                        AnalyticsUtils.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsUtils.logException(e);
            // If anything above throws, such as a SecurityException from getAllCellInfo, only cell
            // location is tried. A level set before the throw is kept when the location is null.
            try {
                if (telephonyManager.getCellLocation() != null) {
                    ret = PASS_SIGNAL;
                }
            } catch (Exception ex) {
                AnalyticsUtils.logException(ex);
            }
        }
        return ret;
    }

    /**
     * A connected Wi-Fi returns true at once; otherwise a connected mobile network decides. Any
     * exception gives false.
     */
    public static boolean isConnected() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) TestmLabz.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo == null || !wifiInfo.isConnected()) {
                if (mobileInfo != null && mobileInfo.isConnected()) {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            AnalyticsUtils.logException(e);
        }
        return false;
    }

    public static boolean isSimTestPassed(TelephonyManager telephonyManager) {
        boolean ret = false;
        // Without a SIM the test fails without reading the signal. With a SIM, any level passes,
        // including 0 and PASS_SIGNAL; for example, level 0 gives 0 != -10000, which is true.
        if (DeviceUtils.isSimCardPresent(telephonyManager)) {
            int signalLevel = getCellSignalLevel(telephonyManager);
            ret = signalLevel != SIGNAL_LEVEL_DEFAULT;
            LoggingHelper.d("jsmith", "signalLevel: " + signalLevel);
        }
        return ret;
    }

}

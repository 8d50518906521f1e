/*
 * Queries connectivity and cellular signal through system services reached via
 * ApplicationStarter.instance. The connectivity checks look only at the Wi-Fi and mobile network
 * types. The signal checks return -10000 to mean that no level is known.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.telnovo.app.main.ApplicationStarter;

import java.util.List;

public class NetworkHelper {


    public static boolean connectionCheckEnabled = true;
    public static boolean wifiCheckEnabled = true;

    public interface NetworkListener{
        void onNetworkAvailable();
        void onNetworkLost();
    }

    /**
     * True if either Wi-Fi or mobile data is connected; other network types are not counted. Any
     * failure is reported and treated as offline.
     */
    public static boolean isNetworkAvailable(){
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ApplicationStarter.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                haveConnectedWifi = true;
            }
            if (mobileNetwork != null && mobileNetwork.isConnected()) {
                haveConnectedMobile = true;
            }
        } catch (Exception e){
            CrashReporter.logException(e);
            return false;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Unlike isNetworkAvailable, failures here are not caught and reach the caller.
     */
    public static boolean isWifiConnected(){
        boolean ret = false;
        ConnectivityManager connManager = (ConnectivityManager) ApplicationStarter.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()){
            ret = true;
        }
        return ret;
    }

    /**
     * Needs a SIM. Any level other than -10000 counts as signal, including level 0 and the 100
     * returned by the cell-location fallback.
     */
    public static boolean hasSignal(TelephonyManager tm){
        boolean ret = false;
        if (DeviceCapabilities.isSimPresent(tm)) {
            int signalLevel = getSignalLevel(tm);
            if (signalLevel != -10000){
                ret = true;
            }
            LoggingHelper.d("johndoe", "signalLevel: " + signalLevel);
        }
        return ret;
    }

    @SuppressWarnings("ConstantConditions")
    public static int getSignalLevel(TelephonyManager tm) {
        int strLevel = -10000;
        try {
            List<CellInfo> cellInfo = tm.getAllCellInfo();
            if (cellInfo != null && cellInfo.size() > 0) {
                if (cellInfo != null)
                    for (int i = 0; i < cellInfo.size(); i++) {
                        if (cellInfo.get(i) != null && cellInfo.get(i).isRegistered()) {
                            if (cellInfo.get(i) != null && cellInfo.get(i) instanceof CellInfoWcdma) {
                                try {
                                    CellSignalStrengthWcdma cellSignalStrength = ((CellInfoWcdma) cellInfo.get(i)).getCellSignalStrength();
                                    String strength = String.valueOf((cellSignalStrength.getDbm()));
                                    strLevel = cellSignalStrength.getLevel();
                                } catch (Exception e) {
                                    CrashReporter.logException(e);
                                }
                            } else if (cellInfo.get(i) != null && cellInfo.get(i) instanceof CellInfoGsm) {
                                try {
                                    CellSignalStrengthGsm cellSignalStrength = ((CellInfoGsm) cellInfo.get(i)).getCellSignalStrength();
                                    String strength = String.valueOf((cellSignalStrength.getDbm()));
                                    strLevel = cellSignalStrength.getLevel();
                                } catch (Exception e) {
                                    CrashReporter.logException(e);
                                }
                            } else if (cellInfo.get(i) != null && cellInfo.get(i) instanceof CellInfoLte) {
                                try {
                                    CellSignalStrengthLte cellSignalStrength = ((CellInfoLte) cellInfo.get(i)).getCellSignalStrength();
                                    String strength = String.valueOf((cellSignalStrength.getDbm()));
                                    strLevel = cellSignalStrength.getLevel();
                                } catch (Exception e) {
                                    CrashReporter.logException(e);
                                }
                            }
                        }
                    }
            } else {
                try {
                    CellLocation location = tm.getCellLocation();
                    if (location != null) {
                        strLevel = 100;
                    }
                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            try {
                CellLocation location = tm.getCellLocation();
                if (location != null) {
                    strLevel = 100;
                }
            } catch (Exception e1) {
                CrashReporter.logException(e1);
            }
        }
        return strLevel;
    }
}

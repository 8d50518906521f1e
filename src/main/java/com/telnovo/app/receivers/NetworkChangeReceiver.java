package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnovo.app.events.ConnectivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * Reports connectivity on each broadcast. Wi-Fi is confirmed by a reachability probe, while any
 * other connected type is reported as connected mobile without a probe.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        checkNetworkState(context);
    }

    /**
     * Public so callers can check the current state directly, outside a broadcast.
     */
    public void checkNetworkState(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not yet connected, a disconnected event is posted
        // with no network type.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            // The type name is lowercased with a fixed locale, so the "wifi" match does not depend
            // on the device language.
            if (networkInfo.getTypeName().toLowerCase(Locale.ENGLISH).equals("wifi")) { // test network - wifi/mobile
                checkReachability(networkInfo, ConnectivityEvent.NetworkType.WIFI);
            } else {
                EventBus.getDefault().postSticky(new ConnectivityEvent(true, ConnectivityEvent.NetworkType.MOBILE));
            }
        } else {
            EventBus.getDefault().postSticky(new ConnectivityEvent(false, null));
        }
    }

    /**
     * The host lookup and the probes, of up to 4000 ms each, block. Results are posted from inside
     * the Runnable, so listeners may hear later than the broadcast.
     */
    public void checkReachability(final NetworkInfo networkInfo, final ConnectivityEvent.NetworkType networkType){
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the network is no longer connected or connecting when the Runnable runs,
                    // nothing is posted.
                    if ((networkInfo != null && (networkInfo.isConnectedOrConnecting()))) {
                        // The host that BaseActivity probes: the telnovo.reachability.host setting, else a public host.
                        InetAddress address = InetAddress.getByName(System.getProperty("telnovo.reachability.host", "amazon.com"));
                        if (isReachable(address)) {
                            EventBus.getDefault().postSticky(new ConnectivityEvent(true, networkType));
                        } else {
                            EventBus.getDefault().postSticky(new ConnectivityEvent(false, networkType));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new ConnectivityEvent(false, networkType));
                }
            }
        });
    }

    /** A connect to port 443, else the plain probe for a host without that port open; up to 4000 ms each. */
    public static boolean isReachable(InetAddress address) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, 443), 4000);
            return true;
        } catch (IOException e) {
            return address.isReachable(4000);
        } finally {
            socket.close();
        }
    }
}

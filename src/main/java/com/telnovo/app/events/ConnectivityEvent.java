/*
 * Carries whether a connection exists and whether it is Wi-Fi or mobile, both set once by the
 * constructor.
 */
package com.telnovo.app.events;

public class ConnectivityEvent {
    public enum NetworkType{WIFI,MOBILE}
    private boolean connected;
    private NetworkType networkType;

    public ConnectivityEvent(boolean connected, NetworkType networkType) {
        this.connected = connected;
        this.networkType = networkType;
    }

    public boolean isConnected() {
        return connected;
    }


}

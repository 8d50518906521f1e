package com.telnovo.partnersmodule.utilities.drone_socket_rx;

/** What happens to the connection to the socket server (the channel). Called on the main thread. */
public interface ChannelConnectResponse {
    void onConnected();

    void onChannelClosed(String reason);

    void onErrorConnect(Exception e);

    void onErrorTimerOut(String message);
}

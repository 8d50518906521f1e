package com.telnovo.partnersmodule.utilities.drone_socket_rx;

import com.telnovo.partnersmodule.utilities.drone_socket_rx.models.SenderModel;

/** What happens in the room shared with the tester device. Called on the main thread. */
public interface SocketEventCallback {
    void onRoomConnected();

    void onMessageReceived(SenderModel senderModel);

    void onMessageReceivedError(Throwable e);

    void onConnectionError(Exception e);

    void onErrorTimerOut(String message);
}

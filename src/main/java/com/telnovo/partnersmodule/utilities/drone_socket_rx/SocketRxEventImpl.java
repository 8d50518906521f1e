/*
 * Carries the phone's half of the room protocol: connectToChannel opens the WebSocket,
 * connectToRoom installs the room callback and sends the join, emitMessage sends, and
 * disconnectSocket closes. OkHttp calls its listener on its own threads, so each callback is
 * posted to the main looper. Incoming frames go through received, which tells the join
 * confirmation apart from SenderModel messages.
 */
package com.telnovo.partnersmodule.utilities.drone_socket_rx;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.partnersmodule.utilities.drone_socket_rx.models.SenderModel;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import partners.sdk.core.AppConfig;

/**
 * The phone under test's side of the socket room it shares with the tester device. The channel is
 * a WebSocket to the socket server (the setting telnovo.partners.socket, else /socket on the SDK's
 * server); the room, keyed by the QR deep link, is joined with {"join": room} and confirmed with
 * {"joined": room}; then each SenderModel goes as one JSON text frame to the room's other members.
 */
public class SocketRxEventImpl {
    public static final String URL_PROPERTY = "telnovo.partners.socket";

    private final String room;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A read timeout of 0 never expires, so a room that stays quiet does not drop the socket; only
     * the 30-second connect can time out.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS).build();
    private WebSocket socket;
    private SocketEventCallback roomCallback;
    private boolean opened;

    public SocketRxEventImpl(String room) {
        this.room = room;
    }

    private static String serverUrl() {
        String url = System.getProperty(URL_PROPERTY);
        return url != null ? url : AppConfig.getInstance().getConfig().getBaseUrl().replaceFirst("^http", "ws") + "socket";
    }

    public void connectToChannel(ChannelConnectResponse channel) {
        socket = client.newWebSocket(new Request.Builder().url(serverUrl()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Set on OkHttp's thread and read in onFailure's posted block, it tells a failure
                // before open from one after.
                opened = true;
                main.post(channel::onConnected);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                main.post(() -> received(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answering the server's close with code 1000 completes the closing handshake,
                // which leads to onClosed.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                main.post(() -> channel.onChannelClosed(reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                main.post(() -> {
                    // A timeout is reported as a timeout whether or not the socket opened; other
                    // failures go to the channel before open, to the room after, and are dropped
                    // if no room callback is set.
                    if (t instanceof SocketTimeoutException) channel.onErrorTimerOut(t.getMessage());
                    else if (!opened) channel.onErrorConnect(new Exception(t));
                    else if (roomCallback != null) roomCallback.onConnectionError(new Exception(t));
                });
            }
        });
    }

    private void received(String text) {
        // Frames that arrive before connectToRoom or after disconnectSocket are ignored.
        if (roomCallback == null) return;
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            // Any object with a joined key counts as the confirmation, and its value is never
            // compared with room. Text that isn't a JSON object, or doesn't fit SenderModel,
            // throws and goes to onMessageReceivedError.
            if (o.has("joined")) roomCallback.onRoomConnected();
            else roomCallback.onMessageReceived(gson.fromJson(o, SenderModel.class));
        } catch (RuntimeException e) {
            roomCallback.onMessageReceivedError(e);
        }
    }

    public void connectToRoom(SocketEventCallback callback) {
        // The callback is set before the join goes out, so the joined reply is not dropped by
        // received; socket is null until connectToChannel runs, so that call comes first.
        roomCallback = callback;
        JsonObject join = new JsonObject();
        join.addProperty("join", room);
        socket.send(join.toString());
    }

    public void emitMessage(SenderModel message) {
        if (socket != null) socket.send(gson.toJson(message));
    }

    public void disconnectSocket() {
        if (socket != null) socket.close(1000, "disconnect");
        // With the callback cleared, frames that still arrive while the socket closes are dropped
        // by received.
        roomCallback = null;
    }
}

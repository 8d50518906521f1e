package abbi.io.abbisdk.http;

import abbi.io.abbisdk.RequestQueue;
import abbi.io.abbisdk.SdkLog;
import abbi.io.abbisdk.ResponseCallback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.URL;

import org.json.JSONObject;

/**
 * Bound and started service that hands every HTTP call to the single HttpClient owned by this
 * instance; clients reach it through LocalBinder.getService.
 */
public class WMHttpService extends Service {
    private IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /** Returns this service so clients can call its public methods. */
        public WMHttpService getService() {
            return WMHttpService.this;
        }
    }

    private RequestQueue httpClient = new RequestQueue();


    /**
     * @desc sends a request to the server via the http client
     * @param url - the url to send the request to
     * @param payload - the request payload
     * @param useDebug - debug flag passed on to the http client
     * @param listener - a {@link ResponseListener} to call for callbacks
     */
    public void sendRequest(URL url, Object payload, boolean useDebug, ResponseCallback listener) {
        httpClient.sendPost(url, payload instanceof JSONObject ? (JSONObject) payload : null, useDebug, listener);
    }

    public void getRequest(URL url, JSONObject parameters, ResponseCallback listener) {
        httpClient.sendGet(url, parameters, false, listener);
    }

    public void postRequest(URL url, JSONObject parameters, ResponseCallback listener) {
        httpClient.sendPost(url, parameters, false, listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent commandIntent, int flags, int startId) {
        SdkLog.debug("===WMHttpService : onStartCommand");
        super.onStartCommand(commandIntent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // commandIntent may be null; it is only passed on to super.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }
}

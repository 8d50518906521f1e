/*
 * An Android service that passes GET, POST and PUT requests to one RequestQueue owned by the
 * service instance. Clients bind to it, get the instance through LocalBinder.getService() and then
 * call the send methods directly. Every request from every bound client goes into that same queue.
 */
package abbi.io.abbisdk.http;

import abbi.io.abbisdk.ResponseCallback;
import abbi.io.abbisdk.SdkLog;
import abbi.io.abbisdk.PromotionStorage;
import abbi.io.abbisdk.RequestQueue;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.URL;

import org.json.JSONObject;

public class ABHttpService extends Service {


    private String logTag = "ABHttpService";
    private IBinder binder = new LocalBinder();
    /**
     * Created with the service, so queued requests share the service instance's lifetime.
     */
    private RequestQueue requestManager = new RequestQueue();


    public class LocalBinder extends Binder {

        public ABHttpService getService() {

            return ABHttpService.this;
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkLog.logError("===ABHttpService : onStartCommand", PromotionStorage.class.getName());

        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it kills the process while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent i)
    {
        // Returning false means the system will not call onRebind when clients bind again after
        // all have unbound.
        return false;
    }

    public void sendGet(final URL url, final JSONObject params, boolean isHtml, ResponseCallback httpCallback) {

        requestManager.sendGet(url, params, isHtml, httpCallback);
    }

    public void sendPost(final URL url, final JSONObject params, boolean isHtml, ResponseCallback httpCallback) {

        requestManager.sendPost(url, params, isHtml, httpCallback);
    }

    public void sendPut(final URL url, final JSONObject params, boolean isHtml, ResponseCallback httpCallback) {

        requestManager.sendPut(url, params, isHtml, httpCallback);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}

/*
 * Records each HTTP exchange passing through an OkHttp client into the Andzu greenDAO store.
 * Construction checks that the application is an AndzuApp, takes the network log DAO from its
 * session and trims old rows once. intercept forwards the request down the chain and times it. It
 * then reads the whole response body into memory and saves the method, URL, status, headers,
 * request and response bodies and duration as one NetworkLog. Finally it returns a rebuilt
 * response, because the original body can be read only once.
 */
package com.telnovo.app.helpers.andzu;

import com.canakkoca.andzu.base.AndzuApp;
import com.canakkoca.andzu.base.NetworkLog;
import com.canakkoca.andzu.base.NetworkLogDao;
import com.telnovo.app.helpers.CrashReporter;

import org.greenrobot.greendao.query.Query;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class NetworkLogInterceptor implements Interceptor {

    private NetworkLogDao networkLogDao;

    public NetworkLogInterceptor() {
        // AndzuApp.getInstance is null when the application class does not extend AndzuApp, so
        // construction fails early here.
        if(AndzuApp.getInstance() == null){
            throw new IllegalStateException("You need to implement your Application class from AndzuApp");
        }

        networkLogDao = AndzuApp.getInstance().getDaoSession().getNetworkLogDao();
        // Trimming runs only when an interceptor is constructed, not on each request.
        trimLogs();
    }

    // Clears all stored network logs once more than 60 have accumulated.
    private void trimLogs() {
        try {
            if (networkLogDao != null) {
                Query<NetworkLog> logsQuery = networkLogDao.queryBuilder().orderAsc(NetworkLogDao.Properties.Id).build();
                if (logsQuery != null) {
                    List<NetworkLog> logs = logsQuery.list();
                    if (logs != null && logs.size() > 60) {
                        networkLogDao.deleteAll();
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while trimming is reported and swallowed, so construction still
            // succeeds.
            CrashReporter.logException(ex);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        NetworkLog log = new NetworkLog();
        log.setDate(new Date().getTime());
        // Converts nanoseconds to milliseconds as a double; for example, 2,500,000 ns gives 2.5.
        log.setDuration((t2 - t1) / 1e6d);
        log.setErrorClientDesc("");
        log.setHeaders(String.valueOf(response.headers()));
        log.setType(request.method());
        log.setResponseCode(String.valueOf(response.code()));

        MediaType contentType = response.body().contentType();
        // The body is kept as bytes, so a binary body reaches the caller unchanged.
        byte[] responseBytes = response.body().bytes();
        String responsebody = ResponseBody.create(contentType, responseBytes).string();
        log.setBody(responsebody);

        log.setUrl(String.valueOf(request.url()));
        log.setPostData(readRequestBody(request));

        networkLogDao.insert(log);

        // The body was consumed for logging, so hand back a response with a fresh copy of it.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, responseBytes))
                .build();
    }

    // Returns the request body as text, or an empty string if it cannot be read.
    private static String readRequestBody(final Request request) {
        String str = "";
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            // For requests without a body, such as GET, body() returns null; the resulting
            // exception is caught and the empty string is kept.
            copy.body().writeTo(buffer);
            str = buffer.readUtf8();
        } catch (Exception ignored) {
        }
        return str;
    }
}

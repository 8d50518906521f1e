package com.telnovo.app.helpers.andzu;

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
        if(AndzuApp.getInstance() == null){
            throw new IllegalStateException("You need to implement your Application class from AndzuApp");
        }

        networkLogDao = AndzuApp.getInstance().getDaoSession().a();
        trimLogs();
    }

    // Clears all stored network logs once more than 60 have accumulated.
    private void trimLogs() {
        try {
            if (networkLogDao != null) {
                Query<NetworkLog> logsQuery = networkLogDao.e().a(NetworkLogDao.Properties.a).a();
                if (logsQuery != null) {
                    List<NetworkLog> logs = logsQuery.b();
                    if (logs != null && logs.size() > 60) {
                        networkLogDao.d();
                    }
                }
            }
        } catch (Exception ex) {
            CrashReporter.logException(ex);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.a();

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        NetworkLog log = new NetworkLog();
        log.b(new Date().getTime());
        log.a((t2 - t1) / 1e6d);
        log.f("");
        log.c(String.valueOf(response.f()));
        log.a(request.b());
        log.d(String.valueOf(response.code()));

        String responsebody = response.body().string();
        log.e(responsebody);

        log.b(String.valueOf(request.a()));
        log.g(readRequestBody(request));

        MediaType contentType = response.body().a();

        networkLogDao.a(log);

        // The body was consumed for logging, so hand back a response with a fresh copy of it.
        return response.h()
                .a(ResponseBody.create(contentType, responsebody))
                .a();
    }

    // Returns the request body as text, or an empty string if it cannot be read.
    private static String readRequestBody(final Request request) {
        String str = "";
        try {
            final Request copy = request.e().b();
            final Buffer buffer = new Buffer();
            copy.d().a(buffer);
            str = buffer.n();
        } catch (Exception ignored) {
        }
        return str;
    }
}

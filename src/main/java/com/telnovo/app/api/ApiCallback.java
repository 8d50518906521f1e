/*
 * Declares the three outcomes a handler of an OkHttp call receives: an IOException failure, a
 * response, or a bad response together with its FailResponse result.
 */
package com.telnovo.app.api;

import com.telnovo.app.serverClasses.FailResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface ApiCallback {
    void onFailure(Call call, IOException e);
    void onResponse(Call call, Response response) throws IOException;
    void onBadResponse(Response response, FailResponse result) throws IOException;
}

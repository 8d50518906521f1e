package com.telnovo.partnersmodule.tests_fragments.broken_screen_test;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import partners.sdk.core.network.model.QrResultResponse;

/**
 * Asks the partners server what the second phone's pictures of a QR code showed
 * (GET /api/v3/tests/qrImagesResult?qrHash=) and hands the answer, or the failure, to the listener
 * on the main thread. One request at a time: a new fetch or clear() drops the one before.
 */
public class BrokenScreenInteractor {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final BrokenScreenResponseListener listener;
    private final Gson gson = new Gson();
    private Disposable disposable;

    public BrokenScreenInteractor(String url, BrokenScreenResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void fetchQrResults(String qrHash) {
        clear();
        HttpUrl request = HttpUrl.get(url).resolve("/api/v3/tests/qrImagesResult").newBuilder()
                .addQueryParameter("qrHash", qrHash).build();
        disposable = Single.fromCallable(() -> {
            try (Response r = CLIENT.newCall(new Request.Builder().url(request).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("qrImagesResult: HTTP " + r.code());
                return gson.fromJson(r.body().string(), QrResultResponse.class);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> listener.onSubScribed())
                .subscribe(listener::onResponseSuccess, listener::onResponseError);
    }

    public void clear() {
        if (disposable != null) disposable.dispose();
    }
}

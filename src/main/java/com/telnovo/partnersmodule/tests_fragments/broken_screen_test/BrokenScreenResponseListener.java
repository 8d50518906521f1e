package com.telnovo.partnersmodule.tests_fragments.broken_screen_test;

import partners.sdk.core.network.model.QrResultResponse;

/** Receives the server's answers about the second phone's pictures, on the main thread. */
public interface BrokenScreenResponseListener {
    void onResponseSuccess(QrResultResponse response);

    void onResponseError(Throwable throwable);

    void onSubScribed();
}

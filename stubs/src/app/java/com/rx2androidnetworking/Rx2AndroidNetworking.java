// Stand-in for Fast Android Networking's RxJava 2 entry point (com.rx2androidnetworking.Rx2AndroidNetworking,
// not served by the registries): GET and POST requests with query or form parameters (see Rx2ANRequest).
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {
    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}

/*
 * Holds one shared OkHttp media type for UTF-8 JSON bodies.
 */
package com.telnovo.app.network;

import okhttp3.MediaType;

public class JsonMedia {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
}

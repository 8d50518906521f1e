/*
 * Lets Picasso load video files by turning request URIs with the video scheme into a thumbnail
 * frame from ThumbnailUtils.
 */
package com.telnovo.app.ui;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoThumbnailHandler extends RequestHandler {

    public static String videoScheme = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        // The match is case-sensitive, so only URIs written as video: are taken. Any other scheme
        // is left to Picasso's other handlers.
        return videoScheme.equals(scheme);
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND);

        // The thumbnail is reported to Picasso as loaded from disk.
        return new RequestHandler.Result(bitmap,
                Picasso.LoadedFrom.DISK);
    }
}

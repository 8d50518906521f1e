/*
 * Downloads and decodes one image on an AsyncTask background thread, returning the Bitmap as the
 * task's result for AssetsCache.downloadBitmap to collect.
 */
package abbi.io.abbisdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class BitmapDownloadTask extends AsyncTask{

    /**
     * Treats the first parameter's text as the URL. An I/O failure is logged and gives null, as
     * does data that BitmapFactory cannot decode.
     */
    protected Bitmap loadBitmap(Object... params){
        Bitmap bitmap = null;
        try {
            String url = params[0].toString();
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedInputStream buffStream = new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(buffStream);
            buffStream.close();
            inputStream.close();
        } catch (IOException ex) {
            SdkLog.logWithPriority("Failed to retrieve image from S3", this.getClass().getName(), Log.ERROR);
        }
        return bitmap;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // download bitmap
        return loadBitmap(params);
    }
}

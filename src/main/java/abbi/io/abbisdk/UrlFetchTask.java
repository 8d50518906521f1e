/*
 * Downloads the text at a URL on an AsyncTask worker thread and hands it to the subclass's
 * onPostExecute on the main thread.
 */
package abbi.io.abbisdk;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlFetchTask extends AsyncTask<Void, Void, String> {
    private final String url;

    UrlFetchTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection urlConnection = null;
        String result = "";
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Only a 200 response is read; any other status, and any exception, yields the empty
            // string.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

                String inputStr;

                while ((inputStr = streamReader.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined with no separator between
                    // them.
                    result += inputStr;
                }
                in.close();
            }
        } catch (Exception e) {
            SdkLog.logError("Failed to request data. error: %s", e.getMessage());
            result = "";
        } finally {
            // This runs on success and failure alike, so an opened connection is released on every
            // path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}

/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) detail screen of one network call: shows the
 * NetworkLog passed in the "networkLog" extra (URL, method, code, latency, headers, request and response
 * bodies) in a scrolling text view. Needs its <activity> entry in the app's manifest.
 */
package com.canakkoca.andzu.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.canakkoca.andzu.base.NetworkLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkLogDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkLog log = (NetworkLog) getIntent().getSerializableExtra("networkLog");
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        if (log == null) {
            text.setText("No network log");
        } else {
            setTitle(log.getUrl());
            String date = log.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(log.getDate()));
            text.setText("Url: [" + log.getType() + "] " + log.getUrl()
                    + "\n\nDate: " + date
                    + "\n\nCode: " + log.getResponseCode()
                    + "\n\nRequest latency: " + (log.getDuration() == null ? "" : Math.round(log.getDuration()) + "ms")
                    + "\n\nHeaders: " + log.getHeaders()
                    + "\n\nHttp Post Data: " + log.getPostData()
                    + "\n\nBody Response: " + log.getBody());
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}

/*
 * Collects key and value pairs for one form, then posts them on a new thread and hands the
 * server's reply to a callback. The entry list is read by buildBody on that worker thread, so all
 * entries should be added before submit is called. buildUrl puts formId into the
 * /forms/d/<id>/formResponse path, and HttpPoster does the actual post.
 */
package com.telnovo.app.forms;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FormSubmitter
{
    private String formId;
    private ArrayList<FormEntry> entries;

    public FormSubmitter(String formId)
    {
        this.formId = formId;
        entries = new ArrayList<FormEntry>();
    }

    public void addEntry(String k, String v)
    {
        entries.add(new FormEntry(k, v));
    }

    public void submit(final ResponseCallback callback)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                HttpPoster connector = new HttpPoster();
                // postForm returns null when the request fails, so onResponse can receive null.
                // The callback runs on this background thread, not on the caller's thread.
                String responseBody = connector.postForm(buildUrl(), buildBody());
                callback.onResponse(responseBody);
            }

        }).start();
    }

    private String buildUrl()
    {
        // The telnovo.form.url setting (scheme, host and port) points the post at another host.
        return System.getProperty("telnovo.form.url", "https://docs.google.com") + "/forms/d/" + formId + "/formResponse";
    }

    // Builds the url-encoded "entry.<key>=<value>" body of the form
    private String buildBody()
    {
        StringBuilder builder = new StringBuilder();
        for (FormEntry entry : entries)
        {
            builder.append("entry.");
            builder.append(entry.getKey());
            builder.append("=");
            try
            {
                // Only the value is encoded, using UTF-8; the fallback overload uses the platform
                // default charset.
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                builder.append(URLEncoder.encode(entry.getValue()));
            }
            builder.append("&");
        }
        // Drops the trailing '&' left by the last entry, which assumes at least one entry was
        // added.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public interface ResponseCallback
    {
        public void onResponse(String response);
    }

}

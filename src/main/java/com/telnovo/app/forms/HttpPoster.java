/*
 * Posts a string body over HTTP with the Apache client and returns the response body as text, or
 * null if anything fails. The constructor sets the connect and read timeouts once. Each
 * postFormWithType call reuses the same client and context, resets the stored response, builds a
 * fresh POST and closes idle connections before returning. postForm is the form-encoded shortcut
 * onto it.
 */
package com.telnovo.app.forms;

import com.telnovo.app.helpers.LoggingHelper;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpPoster
{
    HttpResponse response = null;
    HttpPost postRequest = null;
    HttpGet getRequest = null;
    private String responseBody;
    DefaultHttpClient client;
    HttpContext context;

    public HttpPoster()
    {
        HttpParams httpParams = new BasicHttpParams();
        // 10 * 1000 = 10000 ms, so a connection attempt gives up after 10 seconds and a stalled
        // read after another 10.
        int timeoutConnection = 10 * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 10 * 1000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

        client = new DefaultHttpClient(httpParams);
        context = new BasicHttpContext();
    }

    public String postForm(String url, String data)
    {
        return postFormWithType(url, data, null);
    }

    public String postFormWithType(String url, String data, String type)
    {
        // Cleared first, so a failed call returns null rather than the previous call's body.
        responseBody = null;

        client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
        postRequest = new HttpPost(url);
        response = null;
        LoggingHelper.d("sampleapp", "Setting httpPost headers");

        postRequest.setHeader("User-Agent",	"SET YOUR USER AGENT STRING HERE");
        postRequest.setHeader("Accept","text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*;q=0.5");

        // A null type falls back to application/x-www-form-urlencoded, which is what postForm
        // relies on by passing null.
        if (type != null)
            postRequest.setHeader("Content-Type", type);
        else
            postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");

        StringEntity tmp = null;
        try
        {
            // If UTF-8 were unsupported, tmp would stay null and the post would carry no entity.
            tmp = new StringEntity(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LoggingHelper.e("sampleapp", "HttpUtils : UnsupportedEncodingException : " + e);
        }
        postRequest.setEntity(tmp);
        LoggingHelper.d("sampleapp", url + "?" + data);
        try
        {
            // Any exception from sending or reading, including a timeout, is caught below and
            // leaves responseBody null.
            response = client.execute(postRequest, context);
            if (response != null)
            {
                responseBody = EntityUtils.toString(response.getEntity());
            }
        }
        catch (Exception e)
        {
            LoggingHelper.e("sampleapp", "HttpUtils: " + e);
        }
        // An idle time of zero closes every pooled idle connection after each post, whether or not
        // the post succeeded.
        client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);

        LoggingHelper.d("sampleapp", "Returning value:" + responseBody);
        return responseBody;
    }

}

package com.telnovo.app.helpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Looks up the device's public IP address through a public web service.
 */
public class PublicIpFetcher {


    /**
     * This does blocking network I/O, so it must not run on the main thread. Returns null when
     * there is no network or on any failure.
     */
    public static String fetchPublicIp()
    {
        URL awsUrl;
        BufferedReader awsReader = null;
        String ipAddress=null;
        if (NetworkHelper.isNetworkAvailable()==false)
            return ipAddress;

        try {
            // The telnovo.checkip.url setting points the lookup at another server (such as the stand-in
            // in stubs/); without it the public service is asked.
            awsUrl = new URL(System.getProperty("telnovo.checkip.url", "http://checkip.amazonaws.com"));
        } catch (Exception e) {
            return ipAddress;
        }
        try {
            awsReader = new BufferedReader(new InputStreamReader(awsUrl.openStream()));
            // Only the first line of the response is used.
            ipAddress = awsReader.readLine();

        } catch (Exception e) {
            LoggingHelper.d("debugtag",e.getMessage());
        } finally {
            try {
                if (awsReader != null) {
                    awsReader.close();
                }
            } catch (Exception e) {

            }
        }

        return ipAddress;
    }
}

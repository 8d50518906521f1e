/*
 * Turns in-app billing results into readable text. getResponseCode reads the response code extra
 * from a result Intent as an int, and getResponseMessage maps any int to a "code:description"
 * string, either from one of two tables or as an unknown fallback. Each table is built once by
 * splitting on "/", so the billing table is indexed by the code itself and the helper table by
 * -1000 minus the code.
 */
package abbi.io.abbisdk;

import android.content.Intent;
import android.util.Log;

public class BillingResponses {

    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    // billing response codes
    private static final String[] RESPONSE_STRINGS = (
            "0:OK/"
                    + "1:User Canceled/"
                    + "2:Unknown/"
                    + "3:Billing Unavailable/"
                    + "4:Holder unavailable/"
                    + "5:Developer Error/"
                    + "6:Error/"
                    + "7:Holder Already Owned/"
                    + "8:Holder not owned"
    ).split("/");

    // IAB helper error codes, indexed by -1000 - code
    private static final String[] IABHELPER_ERROR_BASE_STRINGS = (
            "0:OK/"
                    + "-1001:Remote exception during initialization/"
                    + "-1002:Bad response received/"
                    + "-1003:Purchase signature verification failed/"
                    + "-1004:Send intent failed/"
                    + "-1005:User cancelled/"
                    + "-1006:Unknown purchase response/"
                    + "-1007:Missing token/"
                    + "-1008:Unknown error/"
                    + "-1009:Subscriptions not available/"
                    + "-1010:Invalid consumption attempt"
    ).split("/");

    /**
     * Precondition: data must carry an extras Bundle, because getExtras() is dereferenced
     * directly. An absent code counts as 0, an Integer is used as is, a Long is narrowed to int by
     * a cast, and any other type gives -1.
     */
    public static int getResponseCode(Intent data) {
        Object response = data.getExtras().get(RESPONSE_CODE);
        int resp;
        if (response == null) {
            SdkLog.logWithPriority("===ERR IAP Intent with no response code, assuming OK (known issue)",
                    BillingResponses.class.getName(), Log.INFO);
            resp = 0;
        } else if (response instanceof Integer) {
            resp = (Integer) response;
        } else if (response instanceof Long) {
            resp = (int) ((Long) response).longValue();
        } else {
            SdkLog.logWithPriority("===ERR IAP Unexpected type for intent response code.",
                    BillingResponses.class.getName(), Log.INFO);
            resp = -1;
        }
        return resp;
    }

    public static String getResponseMessage(int response) {
        int index;
        String responseDesc;
        // Codes of -1000 and below are helper codes: -1003 gives index 3 and "-1003:Purchase
        // signature verification failed", while -1011 gives index 11, past the eleven entries, and
        // falls to "-1011:Unknown IAB Helper Error".
        if (response <= -1000) {
            index = -1000 - response;
            if (index < IABHELPER_ERROR_BASE_STRINGS.length && 0 <= index) {
                responseDesc = IABHELPER_ERROR_BASE_STRINGS[index];
            } else {
                responseDesc = String.valueOf(response) + ":Unknown IAB Helper Error";
            }
        } else if (response >= 0 && response < RESPONSE_STRINGS.length) {
            responseDesc = RESPONSE_STRINGS[response];
        } else {
            responseDesc = String.valueOf(response) + ":Unknown";
        }
        return responseDesc;
    }
}

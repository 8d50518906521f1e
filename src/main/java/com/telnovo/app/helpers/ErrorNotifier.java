/*
 * Shows error messages as long toasts on the main thread from any calling thread, after logging
 * them at once on the caller's thread. Code 401 always replaces the message with the localized
 * wrong-email-or-password string. The posted runnable holds the context until it runs.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telnovo.app.R;

public class ErrorNotifier {

    public static void showErrorToast(final int code, final String errorMessage, final String logTag, final Context context) {
        // display errors on toasts (in UI thread)
        LoggingHelper.d("sampleapp", "!!! + " + logTag + " ERROR= " + errorMessage + " code= " + code);

        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // In this variant the 401 string is resolved inside the posted runnable,
                        // on the main thread.
                        String errMsg = errorMessage;
                        if (code == 401) {
                            errMsg = context.getResources().getString(R.string.wrong_email_or_password);
                        }

                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public static void showErrorToastLocalized(final int code, final String errorMessage,final Context context) {
        // display errors on toasts (in UI thread)
        LoggingHelper.d("sampleapp", "!!! +  ERROR= " + errorMessage + " code= " + code);
        // In this variant the message is resolved on the caller's thread before posting, so only
        // the final text reaches the main thread.
        final String errMsg = code == 401
                ? context.getResources().getString(R.string.wrong_email_or_password)
                : errorMessage;

        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }
}

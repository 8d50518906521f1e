/*
 * Builds a feedback report from device, session, test and network-log data and submits it through
 * FormSubmitter, storing each value under a numeric entry id. sendFeedback gathers the fields, may
 * fetch one value on a background thread, and then hands the submitter to attachReportCallback,
 * which submits it. Error text builds up in preferences under "error_message_key" through
 * addErrorMessage. It is copied into the report only when a reason is given, and it is cleared
 * once a submission gets a response.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.canakkoca.andzu.base.NetworkLogDao;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.forms.FormSubmitter;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import java.util.List;

public class ErrorReporter {

    /**
     * Returns at once when no network is available; the email, when non-null, is added unchecked.
     */
    public static void sendFeedback(final Activity activity, String description, ReportReason reason, String email) {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        final FormSubmitter googleFormSubmitter =
                new FormSubmitter("YOUR_GOOGLE_FORM_ID");

        // Each optional field is added only when both its singleton and its value are non-null, so
        // a missing value just drops that entry.
        if (DeviceInfo.getInstance() != null && DeviceInfo.getInstance().getImei() != null) {
            googleFormSubmitter.addEntry("572935619",
                    DeviceInfo.getInstance().getImei());
        }

        if (DeviceInfo.getInstance() != null && DeviceInfo.getInstance().getServerId() != null) {
            googleFormSubmitter.addEntry("2050526560",
                    DeviceInfo.getInstance().getServerId());
        }


        if (UserSession.getInstance() != null && UserSession.getInstance().getUserId() != null) {
            googleFormSubmitter.addEntry("650337602",
                    UserSession.getInstance().getUserId());
        }

        if (email != null) {
            googleFormSubmitter.addEntry("1769210908", email);
        }

        // The message always starts with the description and ", ", even when the description is
        // null, which gives "null, ".
        String msg = "";
        msg += description + ", ";
        if (reason != null) {
            // For NO_TEST_ID, the checks name the first null link in the chain; if every link is
            // present and the id is non-zero, only the serialized manager is added. Example: a
            // current test with id 0 adds the "getTestId() == 0" text.
            if (reason == ReportReason.NO_TEST_ID) {
                if (AppRegistry.getInstance().getTestsObjectManager() == null) {
                    msg += "app.getTestsObjectManager() is null";
                } else if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                    msg += "app.getTestsObjectManager().getCurrentTest() is null";
                } else if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId() == 0) {
                    msg += "app.getTestsObjectManager().getCurrentTest().getTestId() == 0";
                }
                msg += ", TestsObjectManager: " + AppRegistry.getInstance().getGson().toJson(AppRegistry.getInstance().getTestsObjectManager());

            }
            // The reason name and the stored error messages are appended here, so the stored
            // errors reach the report only when reason is non-null.
            msg += ", " + reason.name() + ", " + getErrorMessage();
            googleFormSubmitter.addEntry("1166859986",
                    msg);
        }

        googleFormSubmitter.addEntry("604179015",
                "1.7.3");

        googleFormSubmitter.addEntry("570528224",
                Build.VERSION.RELEASE);

        // With NO_CONNECTION and a network that is now available, the method ends here and nothing
        // is submitted; in every other case the network logs and one more value are added first.
        if (reason == ReportReason.NO_CONNECTION && NetworkHelper.isNetworkAvailable()) {
            return;
        } else {
            //network log with exceptions
            String jsonValues = getNetworkLogsJson();
            googleFormSubmitter.addEntry("526142854",
                    jsonValues);
            // A one-element array lets the anonymous Runnable assign the value, since captured
            // locals must be effectively final.
            final String[] publicIp = {""};
            publicIp[0] = UserSession.getInstance().getPushToken();
            if (publicIp[0] != null) {
                googleFormSubmitter.addEntry("856284749",
                        publicIp[0]);
                attachReportCallback(activity, googleFormSubmitter);
            } else {
                // When the session value is null, the fetch runs on AsyncTask's background
                // executor and submission starts from there; the entry is skipped if the fetch
                // also yields null, but the report is still sent.
                android.os.AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        publicIp[0] = PublicIpFetcher.fetchPublicIp();

                        if (publicIp[0] != null) {
                            googleFormSubmitter.addEntry("856284749",
                                    publicIp[0]);
                        }
                        attachReportCallback(activity, googleFormSubmitter);
                    }
                });
            }
        }
    }

    /**
     * Reads every stored network log in ascending id order and serializes the list with the shared
     * Gson; any exception instead yields "ERROR: " plus the exception message, if it has one.
     */
    private static String getNetworkLogsJson() {
        List<com.canakkoca.andzu.base.NetworkLog> networkLogList = null;
        String jsonValues = "";
        try {
            networkLogList =
                    ApplicationStarter
                            .instance.getDaoSession().getNetworkLogDao()
                            .queryBuilder()
                            .orderAsc(
                                    NetworkLogDao.Properties.Id)
                            .build().list();
            jsonValues = AppRegistry.getInstance().getGson().toJson(networkLogList);

        } catch (Exception e) {
            jsonValues = "ERROR: ";
            if (e != null && e.getMessage() != null) {
                jsonValues += e.getMessage();
            }
        }
        return jsonValues;
    }

    /**
     * Submits the form; on a response, the stored error messages are cleared, and the response
     * text is shown as a toast on the UI thread only while ApplicationStarter.disabled is true.
     */
    static void attachReportCallback(final Activity activity, final FormSubmitter googleFormSubmitter) {
        //Create callbacks for response delivery
        googleFormSubmitter.submit(new FormSubmitter.ResponseCallback() {
            @Override
            public void onResponse(final String response) {
                // handle post-response call to action

                addErrorMessage("");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ApplicationStarter.disabled) {
                            Toast.makeText(ApplicationStarter.instance, response, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Null is ignored and an empty string clears the stored text; any other message is appended
     * after a " ," separator. Example: stored "timeout" plus "parse" becomes "timeout ,parse".
     */
    public static void addErrorMessage(String message) {
        if (message == null) {
            return;
        }
        if (message.isEmpty()) {
            PrefsHelper.put("error_message_key", message);
            return;
        }

        if (PrefsHelper.contains("error_message_key")) {
            String oldMessage = PrefsHelper.getString("error_message_key");
            if (oldMessage != null) {
                message = oldMessage + " ," + message;
            }
        }
        PrefsHelper.put("error_message_key", message);
    }

    /**
     * Returns the empty string when nothing has been stored.
     */
    public static String getErrorMessage() {
        return PrefsHelper.getString("error_message_key", "");
    }

    public enum ReportReason {
        NO_CONNECTION, NO_TEST_ID
    }

}

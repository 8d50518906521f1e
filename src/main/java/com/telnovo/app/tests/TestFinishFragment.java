/*
 * Shows the result screen after one device test ends, using the test name, next test and failure
 * reason taken from the fragment arguments. onCreateView inflates the layout, asks the tests
 * object manager whether the current session recorded a pass for this test, and then sets up the
 * buttons, the next-test hint and the localized result text to match. The buttons hand control
 * back to the host TestActivity, which starts the next test, reruns this one or ends the session.
 * A "found a problem" link opens a feedback dialog, and what the user submits is sent as a JSON
 * object through SheetSender; the progress, thank-you and offline dialogs are kept in fields.
 * onResume plays a pass or fail Lottie animation after a short countdown, and onStop pauses it.
 */
package com.telnovo.app.tests;

import abbi.io.abbisdk.ABBI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * Uses the inherited activity field for resource lookups, dialogs and navigation, and most actions
 * check that it is alive and a TestActivity before they touch it. All state is set up in
 * onCreateView, so each helper below assumes that method has already run.
 */
public class TestFinishFragment extends BaseFragment {

    private LottieAnimationView iconView;
    private AutofitTextView titleTv;
    private AutofitTextView detailsTv;
    private AutofitTextView nextTestHintTv;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private AutofitTextView leftButtonTv;
    private AutofitTextView rightButtonTv;
    private RelativeLayout separatorLayout;
    /**
     * Key of the finished test. It is also used to build resource names such as "<testName>_title"
     * and "test_details_<testName>_fail", so it has to match the string resource names.
     */
    private String testName;
    /**
     * Key of the test that follows this one. Null or an empty string means this was the last test
     * of the run.
     */
    private String nextTest;
    /**
     * Worked out once in onCreateView. It picks between the "next" button layout and the "finish"
     * button layout for both pass and fail.
     */
    private boolean hasNextTest;
    /**
     * Set to true only when testName matches a known component and the session recorded a pass for
     * it. In every other case it stays false, so the fail text and the fail animation are used.
     */
    private boolean passed;
    private View rootView;
    private String failTitle;
    private int failureReason;
    private AutofitTextView reportProblemTv;
    /**
     * The helper hands this dialog back through onDialogCreated. It is passed in again on later
     * clicks and is dismissed in onSendEnd.
     */
    private AlertDialog feedbackDialog;
    /**
     * Created on first use and then reused, so repeated sends show the same spinner dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the alert built by the latest showAlertDialog call. Its OK button dismisses whatever
     * this field holds at the moment of the click.
     */
    private AlertDialog testmAlertDialog;

    /**
     * Arguments are read first because every later step depends on testName and nextTest. The
     * pass/fail lookup must come after the views are bound, since it fills them in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        testName = getArguments().getString("testName");
        // The analytics event name is a string resource with the test name appended to it.
        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_test_complete) + testName);
        nextTest = getArguments().getString("nextTest");
        failureReason = getArguments().getInt("failureReason");
        ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_test_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_test_finish), testName);
        // An empty string counts as "no next test", just like null.
        hasNextTest = nextTest != null && !nextTest.equals("");
        rootView = inflater.inflate(R.layout.fragment_test_finish, container, false);
        iconView = rootView.findViewById(R.id.test_finish_layout_icon);
        titleTv = rootView.findViewById(R.id.test_finish_layout_title);
        detailsTv = rootView.findViewById(R.id.test_details);
        leftButton = rootView.findViewById(R.id.left_button);
        rightButton = rootView.findViewById(R.id.right_button);
        leftButtonTv = rootView.findViewById(R.id.leftButtonTv);
        rightButtonTv = rootView.findViewById(R.id.rightButtonTv);
        separatorLayout = rootView.findViewById(R.id.seperatorRl);

        // Colours the two button labels by the host's test category. The labels stay uncoloured if
        // the host is not a live TestActivity.
        tintTexts(leftButtonTv, rightButtonTv);
        // Fades the run-all counter views that belong to the host activity, not to this fragment.
        animateCounters();
        nextTestHintTv = rootView.findViewById(R.id.nextTestHintTv);
        reportProblemTv = rootView.findViewById(R.id.reportProblemTv);
        reportProblemTv.setVisibility(View.VISIBLE);

        bindReportProblem();

        // Limits the number of detail lines for each test before any detail text is set.
        setMaxLinesForTest(testName);
        if (testName != null) {

            // A linear search of the known component keys. If nothing matches, no button is set
            // up, no result text is set, and passed stays false.
            for (String test : DeviceComponents.getInstance().allComponents) {
                if (test.equals(testName)) {
                    // getIdentifier returns 0 when there is no string named "<test>_title". That
                    // case is logged and failTitle becomes empty.
                    int id = ApplicationStarter.instance.getResources().getIdentifier(test + "_title", "string", activity.getPackageName());
                    if (id != 0) {
                        failTitle = ApplicationStarter.instance.getResources().getString(id);
                    } else {
                        CrashReporter.logErrorDetails(new Exception("failed to get" + test + "_title from strings"), "getFailTitle", null, null, null);
                        failTitle = "";
                    }

                    // The result is a Boolean that is checked for null before it is unboxed. A
                    // missing manager, a missing current test or a missing result all count as a
                    // fail.
                    if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null && testName != null
                            && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(testName) != null
                            && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(testName)) {
                        // passed is set before showPassResult because showResultText reads it to
                        // choose the detail text.
                        passed = true;
                        showPassResult();
                    } else {
                        // passed still holds its default of false here, so showResultText picks
                        // the special fail texts for vibrator, bluetooth and gps.
                        showFailResult();
                        passed = false;
                    }

                    break; // break out of the loop
                }
            }
        }
        // The goal is sent even when no component matched. Its name is the test name followed by "
        // Completed".
        ABBI.sendGoal(testName + " Completed", null);
        return rootView;
    }

    /**
     * The link text is underlined, and a click does nothing unless the host activity is alive.
     */
    private void bindReportProblem() {
        TextSpanHelper.setUnderlinedText(reportProblemTv, ApplicationStarter.instance.getString(R.string.rsp_found_a_problem));
        reportProblemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtils.isActivityAlive(activity)) {
                    // The callbacks handle the send in four steps: a spinner when sending starts,
                    // the network send, dismissal of the dialog when it ends, and capture of the
                    // created dialog so that later clicks reuse it.
                    DialogUtils.showTestFeedbackDialog(activity, feedbackDialog, new DialogUtils.TestFeedbackCallback() {
                        @Override
                        public void onSendStart() {
                            if (DialogUtils.isActivityAlive(activity)) {
                                // The spinner is a UI change, so it is posted to the UI thread in
                                // case the helper calls this from another thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressDialog((Activity) activity);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSend(String feedbackName, String feedbackEmail, String feedbackContent) {
                            // fall back to the signed-in user's e-mail when none was entered
                            if (feedbackEmail != null && feedbackEmail.isEmpty()) {
                                // Only an email that is non-null but empty is replaced. A null
                                // email is sent as it is, and the session email is used only when
                                // it is itself non-empty.
                                String newFeedbackEmail = UserSession.getInstance().getEmail();
                                if (newFeedbackEmail != null && !newFeedbackEmail.isEmpty()) {
                                    feedbackEmail = newFeedbackEmail;
                                }
                            }
                            sendFeedback(activity, feedbackName, feedbackEmail, feedbackContent);
                        }

                        @Override
                        public void onSendEnd() {
                            // Closes the feedback form. The spinner is dismissed separately, by
                            // sendFeedback's callbacks.
                            DialogUtils.dismissDialog(activity, feedbackDialog, "feedbackDialog", null);
                        }

                        @Override
                        public void onDialogCreated(AlertDialog dialog) {
                            feedbackDialog = dialog;
                        }
                    });
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by touch or back, so the user waits for the send to finish. A
     * second call shows the existing dialog again only if it is hidden.
     */
    private void showProgressDialog(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(ApplicationStarter.instance.getResources().getString(R.string.loading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
        } else if (!progressDialog.isShowing()) {
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
        }
    }

    /**
     * Sends only when the network check passes; otherwise it shows the offline alert instead. The
     * JSON keys are the field names SheetSender receives, and device details come from DeviceInfo.
     */
    private void sendFeedback(final Activity activity, String name, String email, String content) {
        if (NetworkHelper.isNetworkAvailable()) {
            JsonObject object = new JsonObject();
            object.addProperty("Type", SheetSender.FeedbackType.FEEDBACK.getLabel());
            object.addProperty("FB_NAME_ENTRY_ID", name);
            object.addProperty("FB_EMAIL_ENTRY_ID", email);
            object.addProperty("FB_FEEDBACK_ENTRY_ID", content);
            object.addProperty("FB_FEEDBACK_MANUFACTURER", DeviceInfo.getInstance().getManufacturer());
            object.addProperty("FB_FEEDBACK_MODEL", DeviceInfo.getInstance().getModel());
            object.addProperty("FB_FEEDBACK_OS", DeviceInfo.getInstance().getOsVersion());
            object.addProperty("FB_FEEDBACK_APP_VER", "1.7.3");
            // May be null if the fragment had no testName argument.
            object.addProperty("FB_FEEDBACK_TEST_NAME", testName);
            object.addProperty("FB_FEEDBACK_IMEI", DeviceInfo.getInstance().getImei());
            // An empty id is sent when there is no tests manager or current test. Concatenating
            // with "" turns the id into a string whatever its type.
            object.addProperty("FB_FEEDBACK_TEST_ID", AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null ? "" + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId() : "");
            // On success, analytics is sent first; the progress dialog is then closed and a
            // thank-you alert shown.
            SheetSender.sendFeedback(object, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_test_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_feedback_sent), null);

                    // The thank-you alert appears only while the spinner is still showing. If the
                    // spinner was already dismissed, the user sees no confirmation.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        dismissProgressDialog();
                        // The callback thread is not guaranteed, so the alert is built on the main
                        // looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setTitle(ApplicationStarter.instance.getResources().getString(R.string.menu_send_feedback_bt));
                                alertDialog.setMessage(ApplicationStarter.instance.getResources().getString(R.string.fb_thank_you_message));
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ApplicationStarter.instance.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        DialogUtils.dismissDialogInterface(activity, dialog, "sendFeedback", null);
                                    }
                                });
                                DialogUtils.showDialog((Activity) activity, alertDialog, "sendFeedback", null);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // A failed send only removes the spinner and shows no error message.
                    dismissProgressDialog();
                }
            });

        } else {
            // Offline case: no spinner was cleared here, so one shown by onSendStart may stay
            // open.
            showAlertDialog(activity, ApplicationStarter.instance.getResources().getString(R.string.offline_mode_title), ApplicationStarter.instance.getResources().getString(R.string.no_internet_start_local));
        }
    }

    private void dismissProgressDialog() {
        DialogUtils.dismissDialog(activity, progressDialog, "progressDialog", null);
    }

    /**
     * Builds the alert from a custom layout and colours its title background and button text with
     * the app theme colour.
     */
    public void showAlertDialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_layout, null);
        builder.setView(dialogView);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title);
        titleTv.setText(title);
        titleTv.setBackgroundColor(ThemeColors.getAppThemeColor());

        TextView massageTv = (TextView) dialogView.findViewById(R.id.massage);
        massageTv.setText(message);

        TextView okBtTxt = (TextView) dialogView.findViewById(R.id.add_review_bt_txt);
        okBtTxt.setTextColor(ThemeColors.getAppThemeColor());

        RelativeLayout okBtRl = (RelativeLayout) dialogView.findViewById(R.id.ok_bt);
        Drawable backgroundDrawableEnabled = OnboardingDrawables.createButtonDrawable(activity);
        okBtRl.setBackground(backgroundDrawableEnabled);
        okBtRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the button is clicked, so it dismisses the dialog created
                // at the end of this method.
                DialogUtils.dismissDialog(activity, testmAlertDialog, "showTestmAlertDialog", null);
            }
        });

        if (testmAlertDialog != null) {
            testmAlertDialog = null;
        }

        // Replaces the previous reference, so only the latest alert can be dismissed through its
        // OK button.
        testmAlertDialog = builder.create();
        DialogUtils.showDialog(activity, testmAlertDialog, "showTestmAlertDialog", null);
    }

    /**
     * Looks the views up in the host activity's hierarchy. A view is faded only when its alpha is
     * exactly 1.0, so one that is already faded or fading is left alone.
     */
    private void animateCounters() {
        if (activity != null && !activity.isFinishing()) {
            TextView homeCounterTv = (TextView) activity.findViewById(R.id.run_all_test_counter);
            if (homeCounterTv != null && homeCounterTv.getAlpha() == 1.0f) {
                AnimationHelper.fadeOut(homeCounterTv, 10);
            }
            SeekBar homeCounterSb = (SeekBar) activity.findViewById(R.id.allTestCounterSb);
            if (homeCounterSb != null && homeCounterSb.getAlpha() == 1.0f) {
                AnimationHelper.fadeOut(homeCounterSb, 10);
            }
        }
    }

    /**
     * Tests that are not listed keep the layout's default line limit. For example, compass gets 2
     * lines and gyroscope gets 5; gps is not listed, so it keeps the default.
     */
    private void setMaxLinesForTest(String test) {
        if (test.equals(DeviceComponents.getInstance().gyroscope)) {
            detailsTv.setMaxLines(5);
        } else if (test.equals(DeviceComponents.getInstance().touchScreen)) {
            detailsTv.setMaxLines(3);
        } else if (test.equals(DeviceComponents.getInstance().speakers)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().headphones)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().compass)) {
            detailsTv.setMaxLines(2);
        } else if (test.equals(DeviceComponents.getInstance().bluetooth)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().wifi)) {
            detailsTv.setMaxLines(2);
        } else if (test.equals(DeviceComponents.getInstance().cellular)) {
            detailsTv.setMaxLines(5);
        } else if (test.equals(DeviceComponents.getInstance().charger)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().hardwareButtons)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().vibrator)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            detailsTv.setMaxLines(4);
        } else if (test.equals(DeviceComponents.getInstance().proximity)) {
            detailsTv.setMaxLines(2);
        } else if (test.equals(DeviceComponents.getInstance().frontCamera)) {
            detailsTv.setMaxLines(5);
        } else if (test.equals(DeviceComponents.getInstance().mainCamera)) {
            detailsTv.setMaxLines(5);
        } else if (test.equals(DeviceComponents.getInstance().ledFlash)) {
            detailsTv.setMaxLines(5);
        }
    }

    /**
     * After a pass with a next test, only the right "next" button appears. After a pass on the
     * last test, only the left "finish" button appears.
     */
    private void showPassResult() {
        if (hasNextTest) {
            setupNextTestButtons();
        } else {
            setupFinishButton();
        }

        showResultText(getPassTitle(), getPassMessage(), true);
    }

    /**
     * After a fail, the left button always retries. The right button moves on to the next test, or
     * finishes when there is none, and the separator is shown between the two.
     */
    private void showFailResult() {
        if (hasNextTest) {
            setupFailNextButtons();
        } else {
            setupFailButtons();
        }

        showResultText(getFailTitle(), getFailDetails(), false);
    }

    /**
     * Only the right button and the hint are shown, so the left button and the separator keep
     * their layout defaults.
     */
    private void setupNextTestButtons() {
        rightButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test_next));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextTest(nextTest);
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        showNextTestHint();
    }

    private void setupFinishButton() {
        leftButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTest();
            }
        });
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same right button as the pass case, plus a retry button on the left.
     */
    private void setupFailNextButtons() {
        leftButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.reset_test));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTest();
            }
        });

        rightButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test_next));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextTest(nextTest);
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        separatorLayout.setVisibility(View.VISIBLE);
        showNextTestHint();
    }

    /**
     * The hint is the prefix string, the space_bar string and the next test's title, with the
     * title in bold. If the title resource is missing, the title is empty and nothing is bolded.
     */
    private void showNextTestHint() {
        String hint = ApplicationStarter.instance.getResources().getString(R.string.finish_test_next_test_hint) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + getNextTestTitle();
        nextTestHintTv.setText(TextSpanHelper.boldMatches(hint, getNextTestTitle()));
        nextTestHintTv.setVisibility(View.VISIBLE);
    }


    private void setupFailButtons() {
        leftButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.reset_test));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTest();
            }
        });
        rightButtonTv.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTest();
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        separatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Failed vibrator, bluetooth and gps tests get a fixed message with one word in bold. Every
     * other case shows the given details as plain text.
     */
    private void showResultText(String title, String details, boolean smallIcon) {
        AnimationUtils.loadAnimation(activity, R.anim.expand_in);
        titleTv.setText(title);
        if (!passed && testName.equals(DeviceComponents.getInstance().vibrator)) {
            detailsTv.setText(TextSpanHelper.boldMatches(getString(R.string.test_details_vibrator_fail), getString(R.string.test_details_vibrator_fail_bold_word)));
        } else if (!passed && testName.equals(DeviceComponents.getInstance().bluetooth)) {
            detailsTv.setText(TextSpanHelper.boldMatches(getString(R.string.test_details_bluetooth_fail), getString(R.string.test_details_bluetooth_fail_bold_word)));
        } else if (!passed && testName.equals(DeviceComponents.getInstance().gps)) {
            detailsTv.setText(TextSpanHelper.boldMatches(getString(R.string.test_details_gps_fail), getString(R.string.test_details_gps_fail_bold_word)));
        } else {
            detailsTv.setText(details);
        }
    }


    /**
     * Does nothing if the host is gone or is not a TestActivity. The host decides what starting
     * nextTestName means.
     */
    private void openNextTest(String nextTestName) {
        if (DialogUtils.isActivityAlive(activity)) {
            if (activity instanceof TestActivity) {
                ((TestActivity) activity).startNextTest(nextTestName);
            }
        }
    }

    /**
     * Ends the whole test session through the host activity.
     */
    private void finishTest() {
        if (DialogUtils.isActivityAlive(activity)) {
            if (activity instanceof TestActivity) {
                ((TestActivity) activity).finishTestSession();
            }
        }
    }

    /**
     * Sends a retry event and then asks the host to switch to the same test, which runs it again.
     */
    private void resetTest() {
        ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_test_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_test_retry), testName);

        if (DialogUtils.isActivityAlive(activity)) {
            if (activity instanceof TestActivity) {
                ((TestActivity) activity).switchTest(testName);
            }
        }
    }

    /**
     * Resolves "<nextTest>_title" at run time. If the string is missing, it logs the error and
     * returns an empty string rather than throwing.
     */
    private String getNextTestTitle() {
        String title = "";
        int id = ApplicationStarter.instance.getResources().getIdentifier(nextTest + "_title", "string", activity.getPackageName());
        if (id != 0) {
            title = ApplicationStarter.instance.getResources().getString(id);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get" + nextTest + "_title from strings"), "getFailTitle", null, null, null);
        }
        return title;

    }

    /**
     * Looked up by name rather than through R.string, so a missing resource is logged and gives an
     * empty title.
     */
    private String getPassTitle() {
        String title = "";
        int id = ApplicationStarter.instance.getResources().getIdentifier("test_pass_title", "string", activity.getPackageName());
        if (id != 0) {
            title = ApplicationStarter.instance.getResources().getString(id);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get test_pass_title from strings"), "getFailTitle", null, null, null);
        }
        return title;
    }

    /**
     * The order of checks matters: touch screen in a right-to-left locale comes first, then any
     * right-to-left locale, then Spanish, German, Catalan, and finally the default. With the
     * default branch and a name N, the message is pre + space + N + space + post. The general
     * right-to-left branch puts no separator between pre and the name.
     */
    private String getPassMessage() {
        String message;
        String name = DeviceComponents.getInstance().getTitle(ApplicationStarter.instance, testName);

        if (testName.equals(DeviceComponents.getInstance().touchScreen) && LocaleUtils.isRightToLeft()) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_screen);
        } else if (LocaleUtils.isRightToLeft()) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else if (Locale.getDefault().getLanguage().equals("es")) {
            message = getSpanishPassMessage(name);
        } else if (Locale.getDefault().getLanguage().equals("de")) {
            message = getGermanPassMessage(name);
        } else if (Locale.getDefault().getLanguage().equals("ca")) {
            message = getCatalanPassMessage(name);
        } else {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        }

        return message;
    }

    /**
     * Bluetooth, charger and LED flash use the second prefix, test_pass_pre_name_2. Every other
     * component uses the standard prefix and the same suffix.
     */
    @NonNull
    private String getSpanishPassMessage(String name) {
        String message;
        if (!testName.equals(DeviceComponents.getInstance().bluetooth) && !testName.equals(DeviceComponents.getInstance().charger) && !testName.equals(DeviceComponents.getInstance().ledFlash)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_2) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        }
        return message;
    }

    /**
     * Speakers and headphones use their own suffix. All other components use the standard pre +
     * name + post pattern.
     */
    @NonNull
    private String getGermanPassMessage(String name) {
        String message;
        if (testName.equals(DeviceComponents.getInstance().speakers) || testName.equals(DeviceComponents.getInstance().headphones)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name_speakers);
        } else {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        }
        return message;
    }

    // Catalan needs a different article or preposition depending on the component
    @NonNull
    private String getCatalanPassMessage(String name) {
        // Components fall into five groups, each with its own connecting string. Headphones and
        // the fingerprint scanner give pre + space + de + N + space + "l’" + post. Any component
        // outside the listed groups starts with test_pass_pre_name_la and adds
        // test_pass_pre_name_comprovac before the suffix.
        String message;
        if (testName.equals(DeviceComponents.getInstance().headphones) || testName.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_de) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + "l\u2019" + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else if (testName.equals(DeviceComponents.getInstance().microphone) || testName.equals(DeviceComponents.getInstance().light) || testName.equals(DeviceComponents.getInstance().charger) || testName.equals(DeviceComponents.getInstance().ledFlash)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_del) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else if (testName.equals(DeviceComponents.getInstance().touchScreen) || testName.equals(DeviceComponents.getInstance().compass) || testName.equals(DeviceComponents.getInstance().wifi) || testName.equals(DeviceComponents.getInstance().cellular)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_de_la) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else if (testName.equals(DeviceComponents.getInstance().speakers) || testName.equals(DeviceComponents.getInstance().accelerometer)) {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_dels) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        } else {
            message = ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_la) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + name + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_pre_name_comprovac) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.test_pass_post_name);
        }
        return message;
    }

    /**
     * Uses the same name-based lookup as getPassTitle. If the string is missing, the error is
     * logged and the title is empty.
     */
    private String getFailTitle() {
        String title = "";
        int id = ApplicationStarter.instance.getResources().getIdentifier("test_fail_title", "string", activity.getPackageName());
        if (id != 0) {
            title = ApplicationStarter.instance.getResources().getString(id);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get test_fail_title from strings"), "getFailTitle", null, null, null);
        }
        return title;
    }

    /**
     * The resource name is built from the test key, so a test key t needs a string named
     * test_details_t_fail. Without it, the details text is empty.
     */
    private String getFailDetails() {
        String title = "";
        int id = ApplicationStarter.instance.getResources().getIdentifier("test_details_" + testName + "_fail", "string", activity.getPackageName());
        if (id != 0) {
            title = ApplicationStarter.instance.getResources().getString(id);
        } else {
            CrashReporter.logErrorDetails(new Exception("failed to get test_details_" + testName + "_fail from strings"), "getFailTitle", null, null, null);
        }
        return title;
    }

    /**
     * The colour is chosen from the host's category string, and any category not listed falls back
     * to home_run_buttons. The same colour is applied to every view passed in, and nothing changes
     * if the host is not a live TestActivity.
     */
    private void tintTexts(TextView... textViews) {
        if (DialogUtils.isActivityAlive(activity)) {
            if (activity instanceof TestActivity) {
                int color;
                switch (((TestActivity) activity).getTestCategory()) {
                    case "connectivity":
                        color = ContextCompat.getColor(activity, R.color.connectivity_1);
                        break;
                    case "screen":
                        color = ContextCompat.getColor(activity, R.color.screen_0);
                        break;
                    case "hardware":
                        color = ContextCompat.getColor(activity, R.color.hardware_0);
                        break;
                    case "camera":
                        color = ContextCompat.getColor(activity, R.color.camera_0);
                        break;
                    case "sound":
                        color = ContextCompat.getColor(activity, R.color.sound_0);
                        break;
                    case "motion":
                        color = ContextCompat.getColor(activity, R.color.motion_0);
                        break;
                    default:
                        color = ContextCompat.getColor(activity, R.color.home_run_buttons);
                        break;
                }
                for (TextView textView : textViews) {
                    textView.setTextColor(color);
                }
            }
        }
    }

    /**
     * Returns the argument read in onCreateView, which is null before that method runs or if the
     * argument was missing.
     */
    public String getTestName() {
        return this.testName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the animation starts again after the fragment comes back to the
        // foreground.
        playPassAnimation();
    }

    /**
     * When the icon is idle, the file name is "test_passed_v" for a pass or "test_passed_x" for a
     * fail. Cellular and gps add "_" plus the test key, so a failed gps test loads
     * "test_passed_x_" followed by the gps key.
     */
    private void playPassAnimation() {
        if (iconView != null && !iconView.isAnimating()) {
            String animationName = passed ? "test_passed_v" : "test_passed_x";

            if (testName != null) {

                DeviceComponents device = DeviceComponents.getInstance();

                // cellular and gps have their own animation variants
                if (testName.equals(device.cellular) || testName.equals(device.gps)) {
                    animationName += "_" + testName;
                }
                final String animationFile = animationName;

                // Only onFinish does any work. It starts the animation once the countdown is done,
                // so playback begins a little after the screen appears.
                new IntervalCountdown(500, 100) {
                    @Override
                    public void onTick(long remaining) {
                    }

                    @Override
                    public void onFinish() {
                        LottieUtils.playAnimation(iconView, animationFile, false);
                    }
                }.start();

            }
        } else if (iconView != null && iconView.getAnimation() != null) {
            // Reached when the icon is already animating and has a view animation attached, in
            // which case playback is started through the Lottie view again.
            iconView.playAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pausing leaves the view no longer animating. The next onResume therefore takes the first
     * branch of playPassAnimation and plays the file again through LottieUtils.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (iconView != null && iconView.isAnimating()) {
            iconView.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A debug log line that records the destroyed fragment's simple class name.
        LoggingHelper.d("onDestroy", "onDestroy: " + TestFinishFragment.class.getSimpleName());
    }
}

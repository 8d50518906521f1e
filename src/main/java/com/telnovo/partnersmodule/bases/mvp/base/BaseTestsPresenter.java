/*
 * Generic base for test presenters that decides what happens after a test ends: record the result
 * in AppConfig, show a finish screen, or move on to the next test through the view. Status codes
 * drive the choice: 1 (pass) and 999 (pending) follow the pass path, 0 records nothing and
 * advances, and any other value is recorded and then shows the finish screen. The next test comes
 * from the view's listed tests when checkTestListEvent is true, otherwise from its general source.
 * The finish screen is a FinishScreen whose arguments carry the result code, message and next test
 * key.
 */
package com.telnovo.partnersmodule.bases.mvp.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import partners.sdk.core.AppConfig;
import partners.sdk.core.tests.model.TestModel;
import sdk.partners.core.ui.screens.finish.FinishScreen;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public abstract class BaseTestsPresenter<V extends BaseTestsView> extends BasePresenter {

    /**
     * Kept with the BaseTestsView type so the presenter can call test navigation methods; the same
     * object is also passed to BasePresenter.
     */
    protected V view;

    public BaseTestsPresenter(V mvpView) {
        super(mvpView);
        this.view = mvpView;
    }

    public boolean checkStackedMultiTests() {
        return view.checkTestListEvent();
    }

    public TestModel checkForNextTest() {
        return (checkStackedMultiTests())
                ? view.getNextListedTest()
                : view.getNextTestGeneral();
    }

    /**
     * Records a pass (1), plays the pass sound and moves on without a finish screen. The model
     * handed on is the one looked up in the configuration for this same key, not the view's next
     * test.
     */
    public void setNextTestForQuickTest(@NonNull String testModelKey) {
        AppConfig.getInstance().setTestResult(testModelKey, 1);
        onNoFinishSuccess(getTestNotSuccessTest(testModelKey));
    }

    public void setNextTestOrFinish(@NonNull String testModelKey, int statusKey, @NonNull String finishMsgKey) {
        // The next test is resolved once before branching, and every branch that moves on or shows
        // the finish screen uses it.
        TestModel nextTest = checkForNextTest();
        Log.d("M_M_TAG", "setNextTestOrFinish: " + testModelKey + "result: " + statusKey);
        String finishMsg = getFinishMessage(statusKey, testModelKey, finishMsgKey);

        if (getIsPassed(statusKey)) {
            onTestSuccess(testModelKey, nextTest, finishMsg, statusKey);
        } else if (statusKey == 0) {
            // status 0 records no result and moves straight on
            onNoFinish(nextTest);
        } else {
            // For other codes the result is recorded and the finish screen is shown, whatever
            // shouldShowFinishScreen says.
            onFnishedTestSessions(testModelKey, statusKey);
            onShowFinish(statusKey, finishMsg, nextTest);
        }
    }


    /**
     * For example, code 1 gives the pass subtitle filled with the test's title, 999 gives the
     * pending title, and a failure code such as 2 gives the translation of finishMsgKey.
     */
    public String getFinishMessage(int resKey, String testModelKey, String finishMsgKey) {
        String msg;

        switch (resKey) {
            case 1:
                msg = getSuccessMsg(testModelKey);
                break;

            case 999:
                msg = getTranslatedValue("global_pending_result_title");
                break;

            default:
                msg = getTranslatedValue(finishMsgKey);
        }

        return msg;
    }

    // 1 is a pass, 999 a pending result; both count as passed
    public boolean getIsPassed(int result) {
        return result == 1 || result == 999;
    }

    public boolean checkPermissionGranted(String perm) {
        return ContextCompat.checkSelfPermission(AppConfig.getContext(), perm) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasNextTest(TestModel nextListedTest) {
        // A model with an empty key counts as no next test.
        return nextListedTest != null && !nextListedTest.getKey().isEmpty();
    }

    public void onNoFinish(TestModel nextListedTest) {
        if (hasNextTest(nextListedTest)) {
            view.goImmediatelyToNextTest(nextListedTest);
        } else {
            // With no next test the view is told that the whole run is over.
            view.onFinishedTests();
        }
    }

    public void onNoFinishSuccess(TestModel nextListedTest) {
        view.makePassSound();
        onNoFinish(nextListedTest);
    }

    public void onShowFinish(int resKey, String isPassed, TestModel next) {
        FinishScreen fin = generateFinishKey(setBundle(resKey, isPassed, next));
        view.goToFinishFragment(fin);
    }

    private FinishScreen generateFinishKey(Bundle bundle) {
        FinishScreen fragment = FinishScreen.create();
        fragment.prepare();
        fragment.getFragment().setArguments(bundle);

        return fragment;
    }

    private TestModel getTestNotSuccessTest(String testModelKey) {
        return TestModel.from(AppConfig.getInstance().getConfiguration().getTestModels().getValue(testModelKey));
    }

    private Bundle setBundle(int resKey, String isPassed, TestModel next) {

        Bundle b = new Bundle();
        b.putInt("testResultKey", resKey);
        b.putString("testResultTextKey", isPassed);

        // The next key is left out when missing or empty, so the bundle holds it only when a real
        // next test exists.
        if (next != null && next.getKey() != null && !next.getKey().isEmpty())
            b.putString("testResultNextModelKey", next.getKey());

        return b;
    }

    private void onFnishedTestSessions(@NonNull String testModelKey, int stausKey) {
        AppConfig.getInstance().setTestResult(testModelKey, stausKey);
    }

    private void onTestSuccess(@NonNull String testModelKey, TestModel nextTest, String finishMsg, int statusKey) {
        onFnishedTestSessions(testModelKey, statusKey);

        // The configuration flag decides whether a pass shows the finish screen or moves straight
        // on with the pass sound.
        if (AppConfig.getInstance().shouldShowFinishScreen()) {
            onShowFinish(statusKey, finishMsg, nextTest);
        } else {
            onNoFinishSuccess(nextTest);
        }
    }


    private String getSuccessMsg(String testModelKey) {
        String mTitle = getTranslatedValue(testModelKey);

        String mTextFull = getTranslatedValue("global_finish_pass_subtitle");

        // "$1" is replaced literally by the translated test title; for example, "$1 passed" with
        // title "Camera" gives "Camera passed". A subtitle without "$1" is returned unchanged, and
        // a null subtitle stays null.
        return (mTextFull != null && mTextFull.contains("$1")) ? mTextFull.replace("$1", mTitle) : mTextFull;
    }

}

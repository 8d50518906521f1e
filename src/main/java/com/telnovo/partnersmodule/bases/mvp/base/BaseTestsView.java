/*
 * Contract the test screens implement so BaseTestsPresenter can pick the next test, move to it,
 * play the pass sound, show the finish screen or end the run.
 */
package com.telnovo.partnersmodule.bases.mvp.base;

import partners.sdk.core.tests.model.TestModel;
import sdk.partners.core.ui.screens.finish.FinishScreen;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public interface BaseTestsView extends BaseView{
    void onFinishedTests();

    TestModel getNextListedTest();

    TestModel getNextTestGeneral();

    void goImmediatelyToNextTest(TestModel next);

    void makePassSound();

    void goToFinishFragment(FinishScreen fragment);

    boolean checkMultiTests();

    TestModel getPeekedTest();

    /**
     * When true, the presenter takes the next test from getNextListedTest instead of
     * getNextTestGeneral.
     */
    boolean checkTestListEvent();

}

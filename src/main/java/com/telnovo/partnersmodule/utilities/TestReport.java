package com.telnovo.partnersmodule.utilities;

import com.telnovo.partnersmodule.manage.TestManager;

import java.util.ArrayList;
import java.util.List;

import partners.sdk.core.tests.model.TestModel;

/**
 * A flow's tests as they stand when the report is made: which passed (state 1), failed (-1) or are
 * still to run (0), and whether the mandatory ones are done. Tests the device can't run are kept
 * apart as the extra tests.
 */
public class TestReport {

    private final List<TestModel> allTests = new ArrayList<>();
    private final List<TestModel> summaryDisplay = new ArrayList<>();
    private final List<TestModel> mainTests = new ArrayList<>();
    private final List<TestModel> otherTests = new ArrayList<>();
    private final List<TestModel> extraTests = new ArrayList<>();
    private final ArrayList<String> passedTests = new ArrayList<>();
    private final ArrayList<String> failedTests = new ArrayList<>();
    private final ArrayList<String> unfinishedTests = new ArrayList<>();
    private final boolean allMandatoriesDone;
    private boolean blocked;

    public TestReport(TestManager manager) {
        IndexedMap<String, TestModel> models = manager.getTestModels();
        for (int i = 0; i < models.size(); i++) {
            String key = models.getKeyAt(i);
            TestModel test = models.getValue(key);
            allTests.add(test);
            if (test.getCompatibility() == TestModel.NOT_COMPATIBLE || manager.getNonCompTests().contains(key)) {
                extraTests.add(test);
                continue;
            }
            summaryDisplay.add(test);
            if (test.isMandatory()) mainTests.add(test); else otherTests.add(test);
            if (test.getStatus() == 1) {
                passedTests.add(key);
            } else if (test.getStatus() == -1) {
                failedTests.add(key);
                // A failed mandatory test blocks the offer.
                if (test.isMandatory()) blocked = true;
            } else {
                unfinishedTests.add(key);
            }
        }
        allMandatoriesDone = manager.getMandatoryTests() == null || manager.getMandatoryTests().isEmpty();
    }

    public List<TestModel> getAllTests() {
        return allTests;
    }

    /** The tests the summary lists: every test the device can run. */
    public List<TestModel> getSummaryDisplay() {
        return summaryDisplay;
    }

    public List<TestModel> mainTests() {
        return mainTests;
    }

    public List<TestModel> otherTests() {
        return otherTests;
    }

    public List<TestModel> extraTests() {
        return extraTests;
    }

    public ArrayList<String> getPassedTests() {
        return passedTests;
    }

    public ArrayList<String> getFailedTests() {
        return failedTests;
    }

    public ArrayList<String> getUnfinishedTests() {
        return unfinishedTests;
    }

    public boolean isAllMandatoriesDone() {
        return allMandatoriesDone;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /** Every test the device can run has passed. */
    public boolean isPassed() {
        return failedTests.isEmpty() && unfinishedTests.isEmpty();
    }

    /** What the host gets when the module closes: the passed, failed and unfinished test keys. */
    public List<String> getSubmitId() {
        return passedTests;
    }

    public List<String> getSubmitResult() {
        return failedTests;
    }

    public List<String> getSubmitData() {
        return unfinishedTests;
    }
}

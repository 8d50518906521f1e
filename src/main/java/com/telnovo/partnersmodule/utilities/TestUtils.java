package com.telnovo.partnersmodule.utilities;

import java.util.List;

import partners.sdk.core.tests.model.TestModel;

/** Sums over a flow's tests. */
public class TestUtils {

    /**
     * The share of the tests that have a result (passed or failed), in whole percent. Tests the
     * device can't run count only when countNotCompatible is true. No tests gives 0.
     */
    public static int calculatePercentage(List<TestModel> tests, boolean countNotCompatible) {
        int total = 0;
        int done = 0;
        for (TestModel test : tests) {
            if (!countNotCompatible && test.getCompatibility() == TestModel.NOT_COMPATIBLE) continue;
            total++;
            if (test.getStatus() == -1 || test.getStatus() == 1) done++;
        }
        return total == 0 ? 0 : done * 100 / total;
    }
}

package com.telnovo.partnersmodule.manage;

import com.telnovo.partnersmodule.utilities.TestReport;

/** Told when the tests module closes, with the report of the flow's tests. */
public interface TestFinishListener {
    void onExitTestsModule(TestReport testReport, boolean onSelfExited);
}

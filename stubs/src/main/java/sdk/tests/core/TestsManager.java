// Stand-in for the private SDK's TestsManager facade (the partners SDK under another name): chooses the
// tests of a flow and builds the intent of the SDK's test screen for one of them.
package sdk.tests.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import partners.sdk.core.SdkRuntime;

public class TestsManager {
    private static final TestsManager INSTANCE = new TestsManager();

    public static TestsManager getInstance() {
        return INSTANCE;
    }

    public void configureTests(String flow, List<String> tests, List<String> mandatory, boolean reset) {
        SdkRuntime.engine().configureFlow(flow, tests, mandatory, reset);
    }

    public Intent getTestIntent(String flow, Context context, String testKey) {
        return SdkRuntime.engine().createIntent(flow, context, testKey);
    }
}

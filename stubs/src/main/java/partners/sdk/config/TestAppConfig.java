// Stand-in for the private partners SDK's TestAppConfig facade: builds the intent of the SDK's test screen
// for a test of a flow (see partners.sdk.core.ui.TestRunnerActivity).
package partners.sdk.config;

import android.content.Context;
import android.content.Intent;

import partners.sdk.core.SdkRuntime;

public class TestAppConfig {
    private static final TestAppConfig INSTANCE = new TestAppConfig();

    public static TestAppConfig getInstance() {
        return INSTANCE;
    }

    public Intent createTestIntent(String flow, Context context, String testKey) {
        return SdkRuntime.engine().createIntent(flow, context, testKey);
    }
}

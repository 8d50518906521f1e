// Stand-in for the private diagnostics SDK's AppConfig facade (the partners SDK under another name): chooses
// the tests of a flow and builds the intent of the SDK's test screen for one of them.
package diagnostics.sdk.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import partners.sdk.core.SdkRuntime;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void configureFlow(String flow, List<String> tests, List<String> mandatory, boolean reset) {
        SdkRuntime.engine().configureFlow(flow, tests, mandatory, reset);
    }

    public Intent createTestIntent(String flow, Context context, String testKey) {
        return SdkRuntime.engine().createIntent(flow, context, testKey);
    }
}

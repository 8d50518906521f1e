// Stand-in for the private partners SDK's application accessor (partners.sdk.app.AppConfig): the
// Application the SDK was set up with.
package partners.sdk.app;

import android.app.Application;

import partners.sdk.core.SdkRuntime;

public class AppConfig {
    public static Application getApplication() {
        return SdkRuntime.application();
    }
}

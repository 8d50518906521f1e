package abbi.io.abbisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Holds at most one dialog and rebuilds it when the configuration changes. Registered for
 * ACTION_CONFIGURATION_CHANGED, it passes the change on to the bus.
 */
public class ConfigChangeReceiver extends BroadcastReceiver implements EventBus.BroadcastListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getInstance().send("walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED", null);
    }

    private AppDialog dialog;

    public ConfigChangeReceiver() {
        EventBus.getInstance().register(this, "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED");
    }

    @Override
    public void onBroadcastEvent(String event, Bundle data) {
        switch (event) {
            case "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED":
                SdkLog.logDebug("onBroadcastEvent() called with event: Events.BUS_KEY_CONFIGURATION_CHANGE");
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        SdkLog.logError("onBroadcastEvent() called with event: Events.BUS_KEY_CONFIGURATION_CHANGE " + e);
                    } finally {
                        // Runs even if dismissing failed. A held dialog is shown again whether or
                        // not it was showing before the change.
                        dialog.show();
                    }
                }
                break;
        }
    }

    public boolean dismissIfShowing(){
        boolean res = AppDialog.isDialogShowing(dialog);
        if(res){
            dialog.dismiss();
        }
        return res;
    }

    /**
     *
     * @param dialog dialog that should be displays instead of the current dialog.
     * @return - true if no dialog was replaced (i.e. there was no dialog displayed so the passed one is the only dialog).
     */
    public boolean replaceDialog(AppDialog dialog){
        boolean res = true;

        if (this.dialog != null){
            this.dialog.dismiss();
            res = false;
        }

        // The new dialog must be non-null. It is shown before it is stored, so a failed show still
        // replaces the old reference.
        dialog.show();
        this.dialog = dialog;
        return res;
    }

    public boolean isShowing(){
        return (dialog != null) && AppDialog.isDialogShowing(dialog);
    }
}

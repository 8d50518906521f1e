package com.telnovo.partnersmodule.utilities.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import partners.sdk.core.AppConfig;

/** Tells the user the server can't be reached, in the store's language; OK closes it. */
public class NoConnectionDialog extends AlertDialog {

    public NoConnectionDialog(Context context) {
        super(context);
        AppConfig sdk = AppConfig.getInstance();
        setTitle(sdk.translate("connection_err_webview_title"));
        setMessage(sdk.translate("connection_err_webview_msg"));
        setButton(BUTTON_POSITIVE, sdk.translate("global_ok_confirm_text"), (d, w) -> dismiss());
    }
}

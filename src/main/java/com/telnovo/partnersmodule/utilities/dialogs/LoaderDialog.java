package com.telnovo.partnersmodule.utilities.dialogs;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/** A spinner that covers the screen while a request runs; it can't be dismissed by the user. */
public class LoaderDialog extends AlertDialog {

    public LoaderDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
        setCancelable(false);
    }
}

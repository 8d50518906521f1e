package com.telnovo.partnersmodule.utilities.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A message dialog with up to three buttons, each reported to the listener with the caller's tag. */
public class DialogHelper {

    public interface DialogClickListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }

    private final Context context;
    private final DialogClickListener listener;
    private AlertDialog dialog;

    public DialogHelper(Context context, DialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** A null button text leaves that button out; from comes back with the click. */
    public void show(String title, String message, String positive, String negative, int from, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (positive != null) builder.setPositiveButton(positive, (d, w) -> listener.onPositiveClick(from));
        if (negative != null) builder.setNegativeButton(negative, (d, w) -> listener.onNegativeClick(from));
        dialog = builder.create();
        dialog.show();
    }
}

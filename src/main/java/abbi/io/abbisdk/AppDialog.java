/*
 * Wraps an AlertDialog.Builder bound to the current activity, so callers can set a title, message,
 * custom view and up to two buttons, then show the dialog in the SDK's colours. The builder
 * collects settings until show() creates the AlertDialog held in dialog. disablePositive,
 * enablePositive and dismiss act on that instance, so they only work after show(). The dialog
 * cannot be closed by back press or outside taps, so a button or dismiss() must close it.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * Extends the features of an Alert Dialog.
 */
public class AppDialog{

    /**
     * Collects every setting; each show() call builds a fresh AlertDialog from it.
     */
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean positiveAdded;

    public AppDialog(String title){
        this(title, null);
    }

    public AppDialog(String title, String message) {
        super();

        Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
        builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(title);
        builder.setMessage(message);
    }

    static boolean isDialogShowing(@Nullable AppDialog dialog){
        return (dialog !=  null && dialog.dialog != null) && dialog.dialog.isShowing();
    }

    /**
     * Requires show() to have run first, since dialog stays null until then.
     */
    public void disablePositive(){
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Add a layout on top of the dialog.
     *
     * @param view the view to show in the dialog.
     */
    public void setCustomView(View view){
        builder.setView(view);
    }

    public void addButton(String label, DialogInterface.OnClickListener listener){

        // The first label becomes the positive button and every later one the negative button, so
        // a third call replaces the second call's label and listener.
        if (!positiveAdded){

            positiveAdded = true;
            builder.setPositiveButton(label, listener);
        }
        else {
            builder.setNegativeButton(label, listener);
        }
    }

    public void enablePositive() {
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    protected void show() {
        try {
            dialog = builder.create();
            ListView lv = dialog.getListView();
            if(lv != null){
                lv.setDivider(new ColorDrawable(Color.parseColor(Theme.colorDivider)));
                lv.setDividerHeight(2);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Button text colours are set here because AlertDialog creates its buttons only when
            // shown; before that getButton returns null.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negativeButton != null){
                        negativeButton.setTextColor(Color.parseColor(Theme.colorSecondaryText));
                    }

                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null){
                        positiveButton.setTextColor(Color.parseColor(Theme.colorPrimary));
                    }
                }
            });

            SdkLog.logDebug("getPromotions mSelectAdminDialog");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.logError("Error: " + e.getMessage());
        }
    }

    void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception e) {
            SdkLog.logError("dismiss() failed. message: %s", e.getMessage());
        }

    }
}

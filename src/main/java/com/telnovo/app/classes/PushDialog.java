/*
 * Turns a push payload in JSON into an alert dialog with a title, text, image and one button. The
 * constructor only parses the payload. buildDialog must then be called to inflate the layout, bind
 * the parsed fields and create the dialog. It also keeps the dialog for the button's click
 * handler.
 */
package com.telnovo.app.classes;

import android.app.Service;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.main.ApplicationStarter;

import org.json.JSONObject;

public class PushDialog {
    private final Service service;
    private AlertDialog dialog;
    private String title, message, buttonText , imageUrl , action;
    private ImageView posterView;

    public PushDialog(String data,final Service service) {
        this.service = service;
        // All five keys are read inside one try, so the first missing key stops the rest. Without
        // "title", for example, action and buttonText are set while title, message and imageUrl
        // stay null.
        try {
            JSONObject json = new JSONObject(data);
            action = json.getString("btn_action");
            buttonText = json.getString("btn_text");
            title = json.getString("title");
            message = json.getString("text");
            imageUrl = json.getString("url");

        } catch (Throwable t) {
            LoggingHelper.d("applog","Cant make json!");
        }
    }

    public AlertDialog buildDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(service, R.style.AppAlertDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(service);
        View messageView = inflater.inflate(R.layout.push_dialog_layout, null);
        dialogBuilder.setView(messageView);

        TextView titleView = (TextView) messageView.findViewById(R.id.title);
        // A null or empty field leaves the layout's own text in place.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
        TextView messageText = (TextView) messageView.findViewById(R.id.massage);
        if (message != null && message.length() > 0) {
            messageText.setText(message);
        }

        posterView = (ImageView) messageView.findViewById(R.id.poster);

        // Picasso shows the launcher icon while loading and the error image if loading fails.
        Picasso.with(ApplicationStarter.instance)
                .load(imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.error_big)
                .into(posterView);

        TextView btText = (TextView) messageView.findViewById(R.id.bt_txt);
        if (buttonText != null && buttonText.length() > 0) {
            btText.setText(buttonText);
        }

        RelativeLayout okBt = (RelativeLayout) messageView.findViewById(R.id.ok_bt);
        okBt.setBackground(OnboardingDrawables.createButtonDrawable(service));
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "act_sell" has a handler, which shows the action string as a toast. Any
                // other or null action just closes the dialog.
                if (action != null) {
                    switch (action){
                        case "act_sell" :
                            Toast.makeText(ApplicationStarter.instance,action,Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                // dialog is assigned below, before the dialog can be shown, so it is set by the
                // time a click arrives.
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

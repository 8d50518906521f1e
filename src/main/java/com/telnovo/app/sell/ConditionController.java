/*
 * Drives the condition section of the sell screen: a slider whose progress falls into three bands,
 * three tappable labels (damaged, used, new), and details, phone number and location fields. A
 * slider change maps progress to a label, highlights it, stores it as the session's condition and
 * refreshes the activity summary. A label tap moves the slider to a fixed value inside that
 * label's band. The text fields write into TestSessionState or UserSession after every edit.
 * Construction must follow the activity's layout being set, since every view is found by id.
 */
package com.telnovo.app.sell;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.TestSessionState;
import com.telnovo.app.classes.UserSession;

public class ConditionController {
    private SellActivity activity;

    /**
     * Last label picked by updateConditionColors; null until progress first lands in a band, and
     * unchanged when it lands on a gap value.
     */
    private String selectedCondition;
    private String newLabel;
    private String usedLabel;
    private String damagedLabel;

    private SeekBar conditionBar;
    private TextView newView;
    private TextView usedView;
    private TextView damagedView;


    private EditText detailsBody;
    private EditText phoneNumberBody;
    private EditText locationBody;


    public ConditionController(SellActivity activity) {
        this.activity = activity;

        // Labels are loaded before bindViews so the slider listener has them.
        loadConditionLabels();
        bindViews();
    }

    private void loadConditionLabels() {
        damagedLabel = activity.getString(R.string.con_damaged);
        usedLabel = activity.getString(R.string.con_used);
        newLabel = activity.getString(R.string.con_new);
    }

    private void bindViews() {
        conditionBar = (SeekBar) activity.findViewById(R.id.condition_bar);
        damagedView = (TextView) activity.findViewById(R.id.con_damaged);
        damagedView.setOnClickListener(damagedClickListener());

        usedView = (TextView) activity.findViewById(R.id.con_used);
        usedView.setOnClickListener(usedClickListener());

        newView = (TextView) activity.findViewById(R.id.con_new);
        newView.setOnClickListener(newClickListener());

        // The session's condition carries the condition label. It starts as the damaged view's
        // text and takes the selected label on each slider change. Details holds the details
        // text and starts empty.
        TestSessionState.getInstance().setCondition(damagedView.getText().toString());
        TestSessionState.getInstance().setDetails("");

        conditionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Colours are applied first so selectedCondition reflects the new progress before
                // it is stored; progress 64 sets the used label, which then becomes the session
                // condition. At 0 or 25 no band matches and the previous label is stored again.
                updateConditionColors(progress);
                // fromUser is not checked, so setProgress from the label taps also stores the
                // condition here.
                if (selectedCondition != null) {
                    TestSessionState.getInstance().setCondition(selectedCondition);
                }
                activity.updateSummaryText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        detailsBody = (EditText) activity.findViewById(R.id.details_body);
        detailsBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text replaces the details on every edit; clearing the field stores an
                // empty string.
                TestSessionState.getInstance().setDetails(s.toString());
            }
        });

        phoneNumberBody = (EditText) activity.findViewById(R.id.phone_number_body);
        // The saved number is prefilled only when non-null and non-empty.
        if (UserSession.getInstance().getPhoneNumber() != null && UserSession.getInstance().getPhoneNumber().length() > 0) {
            phoneNumberBody.setText(UserSession.getInstance().getPhoneNumber());
        }
        locationBody = (EditText) activity.findViewById(R.id.location_body);
        locationBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The location name follows every edit; unlike condition and details it is not
                // reset on construction.
                TestSessionState.getInstance().setLocationName(s.toString());
            }
        });

        // Attached after the prefill, so setting the saved number does not write it back; each
        // later edit, including clearing, overwrites the stored number.
        phoneNumberBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UserSession.getInstance().setPhoneNumber(s.toString());
            }
        });
    }

    /**
     * Bands: 1 to 24 damaged, 26 to 74 used, 75 to 100 new; 74 is caught by the used test first,
     * so new starts at 75. Values 0, 25 and anything outside 0 to 100 change nothing. The chosen
     * label turns black at 15sp, the others app_textview at 13sp.
     */
    private void updateConditionColors(int progress) {
        if ((progress > 0) && (progress < 25)) {
            selectedCondition = damagedLabel;
            damagedView.setTextColor(ContextCompat.getColor(activity, R.color.black));
            damagedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            usedView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            usedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            newView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if ((progress > 25) && (progress < 75)) {
            selectedCondition = usedLabel;
            damagedView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            damagedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            usedView.setTextColor(ContextCompat.getColor(activity, R.color.black));
            usedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            newView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if ((progress > 74) && (progress <= 100)) {
            selectedCondition = newLabel;
            damagedView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            damagedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            usedView.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
            usedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            newView.setTextColor(ContextCompat.getColor(activity, R.color.black));
            newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    public SeekBar getConditionBar() {
        return conditionBar;
    }

    public TextView getDamagedView() {
        return damagedView;
    }

    public TextView getNewView() {
        return newView;
    }

    public TextView getUsedView() {
        return usedView;
    }

    @NonNull
    public View.OnClickListener damagedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6 lies in the damaged band; colours are also applied directly because
                // setProgress fires the listener only when the value changes.
                conditionBar.setProgress(6);
                updateConditionColors(6);
            }
        };
    }

    @NonNull
    public View.OnClickListener usedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 64 lies in the used band.
                conditionBar.setProgress(64);
                updateConditionColors(64);
            }
        };
    }

    @NonNull
    public View.OnClickListener newClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 92 lies in the new band.
                conditionBar.setProgress(92);
                updateConditionColors(92);
            }
        };
    }

    @NonNull
    public View.OnClickListener emptyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }


    public EditText getDetailsBody() {
        return detailsBody;
    }

    public EditText getPhoneNumberBody() {
        return phoneNumberBody;
    }
}

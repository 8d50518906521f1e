/*
 * Builds the rating dialog from a Builder that collects the star count, step size and listener.
 * build puts a RatingBar as the dialog's whole view and adds OK and cancel buttons; only OK reads
 * the bar and calls the listener. The caller shows the dialog it gets back.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

/**
 * The rate-the-app dialog: a row of stars on a scale of the given size, moved in steps of the given
 * limit; on send, the listener gets the chosen rating as text (for example "4.0").
 */
public class ExpressionEvaluator extends AlertDialog {

    /**
     * Private, so dialogs come only from Builder.build.
     */
    private ExpressionEvaluator(Activity activity) {
        super(activity);
    }

    public static class Builder {

        public interface ResultListener {
            void onResult(String rating);
        }

        private final Activity activity;
        /**
         * By default five stars, moved a whole star at a time.
         */
        private float scale = 5f;
        private float limit = 1f;
        private ResultListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setLimit(float limit) {
            this.limit = limit;
            return this;
        }

        public Builder setResultListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public ExpressionEvaluator build() {
            final RatingBar ratingBar = new RatingBar(activity);
            // The scale is rounded to whole stars: 4.5 gives 5 and 4.4 gives 4.
            ratingBar.setNumStars(Math.round(scale));
            ratingBar.setStepSize(limit);
            ExpressionEvaluator dialog = new ExpressionEvaluator(activity);
            dialog.setView(ratingBar);
            dialog.setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        // The float rating becomes text with its decimal: 3.5 gives "3.5", 3 gives
                        // "3.0".
                        listener.onResult(String.valueOf(ratingBar.getRating()));
                    }
                }
            });
            // With a null listener the cancel button only closes the dialog.
            dialog.setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
            return dialog;
        }
    }
}

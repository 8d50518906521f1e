/*
 * Offers a feedback dialog with a rating bar and a text field at spaced intervals, across app
 * launches. A single lazily created instance loads three persisted values: appearances so far,
 * calls skipped since the last appearance, and a never-again flag. Each showFeedbackPopup call
 * does one of four things: it only logs, it builds and shows the dialog, it retires the feature,
 * or it counts a skipped call. Every change is written back through PrefsHelper as it happens. The
 * counters for an appearance move only in the dialog's shown callback, and a valid send sets the
 * never-again flag.
 */
package com.telnovo.app.managers;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;

public class FindRepairShopFeedback extends BasePopupManager {
	private boolean popupVisible;
	/**
	 * Persisted count of real appearances; once it reaches five, the next call sets the
	 * never-again flag.
	 */
	private int timesShown;
	/**
	 * Persisted count of calls skipped since the last appearance; it is reset to 0 on each
	 * appearance, and at 4 the next call shows the dialog again.
	 */
	private int timesBeforeShow;
	private boolean neverShowAgain;

	/**
	 * Runs once through getInstance, so preferences are read only on first access; after that the
	 * in-memory fields lead and each change is written back immediately.
	 */
	private FindRepairShopFeedback() {
		super();
		timesShown = PrefsHelper.getInt("times_feedback_shown_find_repair_shop_key", 0);
		timesBeforeShow = PrefsHelper.getInt("find_repair_shop_times_before_show_key", 0);
		// With no saved value, neverShowAgain starts false, so the dialog can be shown until a
		// saved true stops it.
		neverShowAgain = PrefsHelper.getBoolean("find_repair_shop_feedback_never_show_again_key", false);
	}

	private static FindRepairShopFeedback instance;

	/**
	 * The first call creates the shared instance, and every later caller works on the same
	 * counters.
	 */
	public static FindRepairShopFeedback getInstance() {
		if (instance == null)
			instance = new FindRepairShopFeedback();
		return instance;
	}

	/**
	 * False once the never-again flag is set or once five appearances are recorded.
	 */
	private boolean shouldShowFeedback() {
		return !neverShowAgain && timesShown < 5;
	}

	public void showFeedbackPopup(final Activity act) {
		activity = act;
		// After the flag is set, a call only logs the three values and changes nothing.
		if (neverShowAgain) {
			LoggingHelper.d("showFeedbackPopupFindRepairShop", "timesFeedbackShownFindRepairShop: " + timesShown + " , findRepairShopTimesBeforeShow: " + timesBeforeShow
					+ ",  neverShowAgain: " + neverShowAgain);
		} else if (timesBeforeShow == 0 && timesShown == 0 || timesBeforeShow == 4 && timesShown < 5) {
			// Reached on the very first call (both counters 0) or after four skipped calls. Trace
			// from a fresh state: call 1 shows the dialog, leaving shown=1 and skipped=0. Calls 2
			// to 5 raise skipped to 4, and call 6 shows it again. After the first appearance, the
			// dialog therefore comes on every fifth call.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
			// Get the layout inflater
			LayoutInflater inflater = activity.getLayoutInflater();

			View view = inflater.inflate(R.layout.send_feedback_quick_test_layout, null);
			View topView = view.findViewById(R.id.sendFeedbackTitleLayout);
			// The header takes the app theme colour, and the send text below uses the same colour.
			topView.setBackgroundColor(ThemeColors.getAppThemeColor());
			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog layout
			builder.setView(view);

			final EditText etFeedback = (EditText) view.findViewById(R.id.addFeedbackEt);
			final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.sendFeedbackRatingBar);
			final ImageView closeFeedbackDialogIv = (ImageView) view.findViewById(R.id.closeFeedbackDialogIv);
			final RelativeLayout sendFeedbackRl = (RelativeLayout) view.findViewById(R.id.sendFeedbackRl);
			sendFeedbackRl.setBackground(OnboardingDrawables.createButtonDrawable(activity));
			TextView sendFeedbackTextTv = (TextView) view.findViewById(R.id.sendFeedbackTextTv);
			sendFeedbackTextTv.setTextColor(ThemeColors.getAppThemeColor());

			sendFeedbackRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A send needs non-empty text and a nonzero rating. Only an exactly empty
					// string counts as empty, and each failed check shows a toast and leaves the
					// dialog open.
					String feedbackText = etFeedback.getText().toString();
					double rate = ratingBar.getRating();
					if (feedbackText.equals(""))
						Toast.makeText(act, act.getResources().getString(R.string.review_empty_body), Toast.LENGTH_LONG).show();
					else if (rate == 0) {
						Toast.makeText(act, act.getResources().getString(R.string.review_empty_rating), Toast.LENGTH_LONG).show();
					} else {
						// The never-again flag is persisted before the send call, so the dialog is
						// not offered again whatever that call does.
						markFeedbackSent();
						sendFeedback(feedbackText, rate);
						DialogUtils.dismissDialog(act, feedbackDialog, "feedbackDialog", null);
					}
				}
			});

			closeFeedbackDialogIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtils.dismissDialog(act, feedbackDialog, "feedbackDialog", null);
				}
			});

			feedbackDialog = builder.create();
			// A tap outside does not close the dialog; the close icon and a successful send do.
			feedbackDialog.setCanceledOnTouchOutside(false);
			LoggingHelper.d("showFeedbackPopupFindRepairShop", "timesFeedbackShownFindRepairShop: " + timesShown + " , findRepairShopTimesBeforeShow: " + timesBeforeShow
					+ ",  neverShowAgain: " + neverShowAgain);
			// The counters change only in onShown, after the dialog has really appeared. A show
			// that does not happen leaves them as they were, and the next call enters this branch
			// again.
			if(shouldShowFeedback()) {
				DialogUtils.showDialog(act, feedbackDialog, "showFeedbackPopup", new DialogUtils.ShowCallback() {
					@Override
					public void onShown() {
						try {
							// Each appearance counts once and restarts the skipped-call count, so
							// the five-call spacing begins again from here.
							timesShown++;
							PrefsHelper.put("times_feedback_shown_find_repair_shop_key", timesShown);
							timesBeforeShow = 0;
							PrefsHelper.put("find_repair_shop_times_before_show_key", timesBeforeShow);
							LoggingHelper.d("showFeedbackPopupFindRepairShop", "timesFeedbackShownFindRepairShop: " + timesShown + " , findRepairShopTimesBeforeShow: " + timesBeforeShow
									+ ",  neverShowAgain: " + neverShowAgain);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (timesShown >= 5) {
			// Reached when five appearances are recorded. The saved flag sends every later call,
			// including after a restart, to the logging-only branch.
			neverShowAgain = true;
			PrefsHelper.put("find_repair_shop_feedback_never_show_again_key", true);
			LoggingHelper.d("showFeedbackPopupFindRepairShop", "timesFeedbackShownFindRepairShop: " + timesShown + " , findRepairShopTimesBeforeShow: " + timesBeforeShow
					+ ",  neverShowAgain: " + neverShowAgain);
		} else {
			// Any other call counts as skipped. For example, with skipped at 3 this makes 4, so
			// the next call shows the dialog.
			timesBeforeShow++;
			PrefsHelper.put("find_repair_shop_times_before_show_key", timesBeforeShow);
			LoggingHelper.d("showFeedbackPopupFindRepairShop", "timesFeedbackShownFindRepairShop: " + timesShown + " , findRepairShopTimesBeforeShow: " + timesBeforeShow
					+ ",  neverShowAgain: " + neverShowAgain);
		}
	}


	/** Once feedback was sent, the popup is not offered again. */
	private void markFeedbackSent() {
		neverShowAgain = true;
		PrefsHelper.put("find_repair_shop_feedback_never_show_again_key", true);
	}

	/**
	 * Kept for callers through this setter and the getter; showFeedbackPopup does not consult it.
	 */
	public void setPopupVisible(boolean popupVisible) {
		this.popupVisible = popupVisible;
	}

	public boolean isPopupVisible() {
		return popupVisible;
	}


}

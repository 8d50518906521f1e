/*
 * Shows and removes three kinds of guide popups, each inflated from a layout and faded in over a
 * specific part of the current screen. prepareShowPopup decides from in-memory and persisted flags
 * whether a popup may appear. showPopupOnScreen then builds, positions and attaches it on the UI
 * thread. removePopupFromScreen fades it out and detaches it from its parent. Visibility states
 * are recorded when an animation ends, and the caller's PopupCallback is told at that same moment.
 * One lazily created instance holds every flag, so all screens share them.
 */
package com.telnovo.app.managers;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnovo.app.R;
import com.telnovo.app.deviceinfo.DeviceInfo;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;

import java.util.HashMap;

import me.grantland.widget.AutofitTextView;

public class PopupManager {

	/**
	 * Set true when a popup is attached or its fade-out starts, and reset by resetShownFlags; the
	 * show decisions in this class do not read it.
	 */
	private HashMap<PopupType, Boolean> shownInSession = new HashMap<>();
	/**
	 * Last completed visibility per popup: View.VISIBLE after a fade-in ends, View.INVISIBLE after
	 * removal. It stays empty until the first animation finishes.
	 */
	private HashMap<PopupType, Integer> visibilityStates = new HashMap<>();
	/**
	 * Held in memory only, so it starts false at each process start; it limits the quick-test
	 * popup to one appearance per process.
	 */
	private HashMap<PopupType, Boolean> shownFlags = new HashMap<>();
	/**
	 * Loaded from and saved to preferences, so the full-test and share-report popups each appear
	 * at most once across launches.
	 */
	private HashMap<PopupType, Boolean> shownEver = new HashMap<>();

	private static PopupManager instance;

	/**
	 * Fills all three keys in both maps, which prepareShowPopup depends on because it unboxes the
	 * looked-up Boolean directly. Each preference key is the prefix plus the enum ordinal; for
	 * example, FULL_TEST (ordinal 1) reads shown_ever_key1.
	 */
	private PopupManager() {
		shownFlags.put(PopupType.QUICK_TEST, false);
		shownFlags.put(PopupType.FULL_TEST, false);
		shownFlags.put(PopupType.SHARE_REPORT, false);

		shownEver.put(PopupType.QUICK_TEST, PrefsHelper.getBoolean(PREF_KEY_FOR_SHOWN_EVER + PopupType.QUICK_TEST.ordinal(), false));
		shownEver.put(PopupType.FULL_TEST, PrefsHelper.getBoolean(PREF_KEY_FOR_SHOWN_EVER + PopupType.FULL_TEST.ordinal(), false));
		shownEver.put(PopupType.SHARE_REPORT, PrefsHelper.getBoolean(PREF_KEY_FOR_SHOWN_EVER + PopupType.SHARE_REPORT.ordinal(), false));
	}

	/**
	 * The first call creates the instance, and every later call returns that same one with its
	 * maps.
	 */
	public static PopupManager getInstance() {
		if (instance == null)
			instance = new PopupManager();
		return instance;
	}

	public void prepareShowPopup(final Activity activity, PopupType popupType, PopupCallback callback) {
		LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG, "prepareShowPopup " +  this.getClass().getSimpleName());
		// The quick test checks only the per-process flag, while the other two check the persisted
		// one. When the flag is already true nothing is shown and the callback is never invoked.
		switch (popupType) {
            case QUICK_TEST:
				if (!shownFlags.get(PopupType.QUICK_TEST))
					showPopupOnScreen(activity, popupType, callback);
				break;
            case FULL_TEST:
				if (!shownEver.get(PopupType.FULL_TEST))
					showPopupOnScreen(activity, popupType, callback);
			break;
            case SHARE_REPORT:
				if (!shownEver.get(PopupType.SHARE_REPORT))
					showPopupOnScreen(activity, popupType, callback);
				break;
		}
	}

	/**
	 * Delegates directly; the callback fires only if a popup view is actually found and removed.
	 */
	public void hidePopup(Activity activity, PopupType popupType, PopupCallback callback) {
		removePopupFromScreen(activity, popupType, callback);
	}

	private void showPopupOnScreen(final Activity activity, final PopupType popupType, final PopupCallback callback) {
		LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG, "showPopupOnScreen " +  this.getClass().getSimpleName());
		switch (popupType) {
            case QUICK_TEST:
				// All view work for this popup is sent to the UI thread, so the method can be
				// called from any thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout topLayout = (RelativeLayout) activity.findViewById(R.id.ms_top_layout);
						final View popupsView = activity.getLayoutInflater().inflate(R.layout.explanation_popup_quick_test_layout, null, false);
						AutofitTextView whatNextDescTv = (AutofitTextView) popupsView.findViewById(R.id.whatNextDescTv);
						String title = getRemainingTestsText(activity);
						// With no tests left there is no text to show. Returning here also skips
						// the flag updates below, so a later call can still show the popup.
						if (title == null) {
							return;
						}
						whatNextDescTv.setText(title);
						RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

						// Anchored above the new-test button and centred, then adjusted per device
						// class below.
						lps.addRule(RelativeLayout.ABOVE, R.id.new_complete_test_btn);
						lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

						DisplayUtils.DensityBucket densityBucket = DisplayUtils.getDensityBucket(activity);

						// Screens of 7 inches or more: pinned to the right edge (left in
						// right-to-left locales) with a 50 dp margin on the opposite side.
						if (DeviceInfo.getScreenSizeInches(activity) >= 7)// handles
							// tablets
						{
							if (LocaleUtils.isRightToLeft())
								lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							else
								lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

							int pixels = DisplayUtils.dpToPx(activity, 50);
								if (!LocaleUtils.isRightToLeft())
									lps.setMargins(pixels, 0, 0, 0);
								else
									lps.setMargins(0,0, pixels, 0);
						}

						else if (densityBucket != null && densityBucket.ordinal() < DisplayUtils.DensityBucket.XHDPI.ordinal() && DeviceInfo.getScreenSizeInches(activity) <= 5.0) {
							// Density below XHDPI on screens up to 5 inches: pinned to the same
							// edge with no margin. A null density bucket falls through to the last
							// case.
							if (LocaleUtils.isRightToLeft())
								lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							else
								lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}

						else {
							// All other phones: 175 dp of padding on the leading side (left, or
							// right in right-to-left locales) pushes the content toward the other
							// edge.
							int pixels = DisplayUtils.dpToPx(activity, 175);
							if (LocaleUtils.isRightToLeft())
								popupsView.setPadding(0,0,pixels,0);
							else
								popupsView.setPadding(pixels,0,0,0);
						}

						lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						popupsView.setLayoutParams(lps);


						LoggingHelper.d("showPopupOnScreen", "popupType: " + popupType.toString() + ", time: " + System.currentTimeMillis());
						topLayout.addView(popupsView);

						// The fade lasts 1000 ms. The visible state and callback(false) are set
						// only when it ends, while the flags just below are written immediately.
						YoYo.with(Techniques.FadeIn)
								.duration(1000)
								.withListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animator) {

									}

									@Override
									public void onAnimationEnd(Animator animator) {
										setVisibilityState(popupType, View.VISIBLE);
										callback.onVisibilityChanged(false);
									}

									@Override
									public void onAnimationCancel(Animator animator) {

									}

									@Override
									public void onAnimationRepeat(Animator animator) {

									}
								})
								.playOn(popupsView);

						// Marks the popup in all three maps and persists it; for this type
						// prepareShowPopup reads only the per-process flag.
						shownInSession.put(popupType, true);
						shownEver.put(popupType, true);
						shownFlags.put(popupType, true);
						PrefsHelper.put(PREF_KEY_FOR_SHOWN_EVER + popupType.ordinal(), true);
					}
				});
				break;
            case FULL_TEST:

				// Gate set before the staged posts so a repeat call cannot add a second popup.
				shownEver.put(PopupType.FULL_TEST, true);
				// Staged work: the first step waits for the scroll view's queue, then after 50 ms
				// the view scrolls to its end. 100 ms later the popup is built, and after a
				// further 400 ms it is attached and faded in, roughly 550 ms plus the animation
				// after the call.
				View v = activity.findViewById(R.id.main_layout_scroll_view);

				v.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Created inside a runnable posted to the view, which runs on the main
						// thread, so this Handler uses the main looper.
						Handler h = new Handler();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										ScrollView sv = (ScrollView) activity.findViewById(R.id.main_layout_scroll_view);
										sv.fullScroll(View.FOCUS_DOWN);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												RelativeLayout scrollSvRl = (RelativeLayout) activity.findViewById(R.id.main_layout_scroll_view_rl);
												final View popupsView = activity.getLayoutInflater().inflate(R.layout.explanation_popup_layout, null, false);
												AutofitTextView whatNextDescTv = (AutofitTextView) popupsView.findViewById(R.id.whatNextDescTv);
												whatNextDescTv.setText(activity.getResources().getString(R.string.create_free_report));
												RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
												lps.addRule(RelativeLayout.ABOVE, R.id.sm_layout);
												lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
												popupsView.setLayoutParams(lps);
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														scrollSvRl.addView(popupsView);
														// bringToFront draws the popup above the scroll
														// content that was already in this layout.
														popupsView.bringToFront();
														LoggingHelper.d("showPopupOnScreen", "popupType: " + popupType.toString() + ", time: " + System.currentTimeMillis());
														setPopupShown(popupType, false);
														YoYo.with(Techniques.FadeIn)
																.duration(1000)
																.withListener(new Animator.AnimatorListener() {
																	@Override
																	public void onAnimationStart(Animator animator) {

																	}

																	@Override
																	public void onAnimationEnd(Animator animator) {
																		setVisibilityState(popupType, View.VISIBLE);
																		callback.onVisibilityChanged(false);
																	}

																	@Override
																	public void onAnimationCancel(Animator animator) {

																	}

																	@Override
																	public void onAnimationRepeat(Animator animator) {

																	}
																})
																.playOn(popupsView);
													}
												}, 400);
												// These flags are written when the popup is built,
												// before the 400 ms delay attaches it to the screen.
												shownInSession.put(popupType, true);
												shownEver.put(PopupType.FULL_TEST, true);
												shownFlags.put(PopupType.FULL_TEST, true);
												PrefsHelper.put(PREF_KEY_FOR_SHOWN_EVER + popupType.ordinal(), true);
											}
										}, 100);
									}
								}, 50);
							}
						});
					}
				});

				break;
            case SHARE_REPORT:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout complReportMainRl = (RelativeLayout) activity.findViewById(R.id.main_report_view);
						final View popupsView = activity.getLayoutInflater().inflate(R.layout.explanation_popup_layout, null, false);
						AutofitTextView whatNextDescTv = (AutofitTextView) popupsView.findViewById(R.id.whatNextDescTv);
						whatNextDescTv.setText(activity.getResources().getString(R.string.share_the_results));
						// ...fix margin for whatNextDescTv from Tv title

						LinearLayout.LayoutParams whatNextDescTvLayoutParams = (LinearLayout.LayoutParams) whatNextDescTv.getLayoutParams();
						// Gives the description 10 dp of top spacing, since the title above it is
						// hidden just below. The cast requires the description's parent in the
						// inflated layout to be a LinearLayout.
						whatNextDescTvLayoutParams.topMargin = DisplayUtils.dpToPx(activity, 10);
						whatNextDescTv.setLayoutParams(whatNextDescTvLayoutParams);

						TextView title = (TextView) popupsView.findViewById(R.id.whatsNextTv);
						title.setVisibility(View.GONE);

						RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// Anchored above the report footer and centred.
						lps.addRule(RelativeLayout.ABOVE, R.id.footer);
						lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
						popupsView.setLayoutParams(lps);

						LoggingHelper.d("showPopupOnScreen", "popupType: " + popupType.toString() + ", time: " + System.currentTimeMillis());
						// When the report view is absent, nothing is attached and no flag is set,
						// so a later call can still show this popup.
						if (complReportMainRl != null) {
							complReportMainRl.addView(popupsView);
							setPopupShown(popupType, false);
							YoYo.with(Techniques.FadeIn)
									.duration(1000)
									.withListener(new Animator.AnimatorListener() {
										@Override
										public void onAnimationStart(Animator animator) {

										}

										@Override
										public void onAnimationEnd(Animator animator) {
											setVisibilityState(popupType, View.VISIBLE);
											callback.onVisibilityChanged(false);
										}

										@Override
										public void onAnimationCancel(Animator animator) {

										}

										@Override
										public void onAnimationRepeat(Animator animator) {

										}
									})
									.playOn(popupsView);
							shownInSession.put(popupType, true);
							shownEver.put(popupType, true);
							shownFlags.put(popupType, true);
							PrefsHelper.put(PREF_KEY_FOR_SHOWN_EVER + popupType.ordinal(), true);
						}
					}
				});
				break;

		}
	}

	/**
	 * Returns null when no tests remain, which cancels the quick-test popup. Hebrew uses separate
	 * singular and plural strings, while other locales adapt the plural template.
	 */
	private String getRemainingTestsText(Activity activity) {
		int totalRemaining = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsRemained();
		if (totalRemaining == 0)
			return null;
		if (LocaleUtils.isHebrew())
			return getMoreTestsText(totalRemaining, activity);
		return getMoreTestsTextShort(totalRemaining, activity);
	}

	/**
	 * For a count of 1 the dedicated singular string is returned as is. Otherwise every "###" in
	 * the plural template becomes the count, for example 3.
	 */
	private String getMoreTestsText(int count, Activity activity) {
		String moreTestForFullReport = count == 1 ? activity.getResources().getString(R.string.x_more_tests_to_full_report_popup_single)
				: activity.getResources().getString(R.string.x_more_tests_to_full_report_popup).replace("###", "" + count);
		return moreTestForFullReport;
	}

	/**
	 * For a count of 1, the plural word in the template is first swapped for the singular one.
	 * Then "###" becomes the count, so both 1 and 4 are built from the same template.
	 */
	private String getMoreTestsTextShort(int count, Activity activity) {
		String moreTestForFullReport = activity.getResources().getString(R.string.x_more_tests_to_full_report_popup);
		if (count == 1)
			moreTestForFullReport = moreTestForFullReport.replace(activity.getResources().getString(R.string.main_screen_title_tests_plural),
					activity.getResources().getString(R.string.main_screen_title_tests_singular));
		moreTestForFullReport = moreTestForFullReport.replace("###", "" + count);
		return moreTestForFullReport;
	}

	/**
	 * Each case looks up the view with id popupMainLayout anywhere in the window and fades it out
	 * over 1000 ms. It then removes the first child with that id from the expected parent. The
	 * INVISIBLE state and callback(true) follow only that removal; if the popup is missing or sits
	 * under another parent, neither happens.
	 */
	private void removePopupFromScreen(final Activity activity, final PopupType popupType, final PopupCallback callback) {
		LoggingHelper.d("removePopupFromScreen", "popupType: " + popupType.toString() + ", time: " + System.currentTimeMillis());
		switch (popupType) {
            case QUICK_TEST:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final RelativeLayout mainRl = (RelativeLayout) activity.findViewById(R.id.ms_top_layout);
						final LinearLayout popupLayout = (LinearLayout) activity.findViewById(R.id.popupMainLayout);
						if (popupLayout != null) {
							YoYo.with(Techniques.FadeOut)
									.duration(1000)
									.withListener(new Animator.AnimatorListener() {
										@Override
										public void onAnimationStart(Animator animator) {

										}

										@Override
										public void onAnimationEnd(Animator animator) {
											if (mainRl != null) {
												try {
													// The loop bound reaches one index past the last
													// child; getChildAt returns null there, and the null
													// check skips it.
													for (int i = 0; i <= mainRl.getChildCount(); i++) {
														View child = mainRl.getChildAt(i);
														if (child != null && child.getId() == R.id.popupMainLayout) {
															mainRl.removeViewAt(i);
															setVisibilityState(popupType, View.INVISIBLE);
															callback.onVisibilityChanged(true);
															break;
														}
													}
												} catch (Exception e) {
													// Any exception during removal is only logged, and
													// the callback is not invoked.
													logError(e.getMessage());
												}
											}
										}

										@Override
										public void onAnimationCancel(Animator animator) {

										}

										@Override
										public void onAnimationRepeat(Animator animator) {

										}
									})
									.playOn(popupLayout);
							// Marked when the fade-out starts, not after the view is removed.
							shownInSession.put(popupType, true);
						}
					}
				});
				break;
            case FULL_TEST:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The parent here is the scroll view's inner layout, where
						// showPopupOnScreen attached the full-test popup.
						final RelativeLayout mainRl = (RelativeLayout) activity.findViewById(R.id.main_layout_scroll_view_rl);
						final LinearLayout popupLayout = (LinearLayout) activity.findViewById(R.id.popupMainLayout);
						if (popupLayout != null) {
							YoYo.with(Techniques.FadeOut)
									.duration(1000)
									.withListener(new Animator.AnimatorListener() {
										@Override
										public void onAnimationStart(Animator animator) {

										}

										@Override
										public void onAnimationEnd(Animator animator) {
											try {
												if (mainRl != null) {
													for (int i = 0; i <= mainRl.getChildCount(); i++) {
														View child = mainRl.getChildAt(i);
														if (child != null && child.getId() == R.id.popupMainLayout) {
															mainRl.removeViewAt(i);
															setVisibilityState(popupType, View.INVISIBLE);
															callback.onVisibilityChanged(true);
															break;
														}
													}
												}
											} catch (Exception e) {
												logError(e.getMessage());
											}
										}

										@Override
										public void onAnimationCancel(Animator animator) {

										}

										@Override
										public void onAnimationRepeat(Animator animator) {

										}
									})
									.playOn(popupLayout);

							shownInSession.put(popupType, true);
						}
					}
				});
				break;
            case SHARE_REPORT:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The parent here is the report view, where showPopupOnScreen attached the
						// share popup.
						final RelativeLayout mainRl = (RelativeLayout) activity.findViewById(R.id.main_report_view);
						final LinearLayout popupLayout = (LinearLayout) activity.findViewById(R.id.popupMainLayout);
						if (popupLayout != null) {
							if (popupLayout != null) {
								YoYo.with(Techniques.FadeOut)
										.duration(1000)
										.withListener(new Animator.AnimatorListener() {
											@Override
											public void onAnimationStart(Animator animator) {

											}

											@Override
											public void onAnimationEnd(Animator animator) {
												if (mainRl != null) {
													try {
														for (int i = 0; i <= mainRl.getChildCount(); i++) {
															View child = mainRl.getChildAt(i);
															if (child != null && child.getId() == R.id.popupMainLayout) {
																mainRl.removeViewAt(i);
																setVisibilityState(popupType, View.INVISIBLE);
																callback.onVisibilityChanged(true);
																break;
															}
														}
													} catch (Exception e) {
														logError(e.getMessage());
													}
												}
											}

											@Override
											public void onAnimationCancel(Animator animator) {

											}

											@Override
											public void onAnimationRepeat(Animator animator) {

											}
										})
										.playOn(popupLayout);
								shownInSession.put(popupType, true);
							}
						}
					}
				});
				break;

		}
	}

	public void setPopupShown(PopupType popupType, boolean shown) {
	}

	/**
	 * Defaults to View.INVISIBLE for a popup whose fade-in has never completed.
	 */
	public Integer getVisibilityState(PopupType popupType) {
		if (visibilityStates.containsKey(popupType))
			return visibilityStates.get(popupType);
		else
			return View.INVISIBLE;
	}

	public void setVisibilityState(PopupType popupType, Integer visibilityState) {
		this.visibilityStates.put(popupType, visibilityState);
	}

	/**
	 * Only the session map is replaced; shownFlags and shownEver, which decide whether a popup
	 * shows, keep their values.
	 */
	public void resetShownFlags() {
		shownInSession = null;
		shownInSession = new HashMap<>();
		shownInSession.put(PopupType.QUICK_TEST, false);
		shownInSession.put(PopupType.FULL_TEST, false);
		shownInSession.put(PopupType.SHARE_REPORT, false);
	}

	public interface PopupCallback {
		// called with false once a popup has faded in and with true once it has been removed
		void onVisibilityChanged(boolean hidden);
	}

	/**
	 * Ordinals are part of the preference keys, so reordering or inserting constants changes which
	 * saved flag each popup reads.
	 */
	public enum PopupType {
		QUICK_TEST,
		FULL_TEST,
		SHARE_REPORT
	}

	/**
	 * Logs at debug level under a fixed tag, using whatever message the caught exception carried.
	 */
	private void logError(String message) {
		LoggingHelper.d("catchMethod", message);
	}

	/**
	 * Prefix for the persisted per-popup flags; the popup's ordinal is appended to it.
	 */
	private static final String PREF_KEY_FOR_SHOWN_EVER = "shown_ever_key";
}

/*
 * Shows a promotion or walkthrough step as a fragment in the current activity and records its
 * impression. loadPromotionIfPossible posts the fragment work to the activity's UI thread, then
 * right away calls sendPromotionImp on the calling thread, so impression tracking neither waits
 * for nor depends on the fragment being added. The UI step checks the container view and the
 * activity state, reports through PromotionCallback, and commits a transaction that can also
 * remove the fragment tagged as the current promotion or walkthrough. A failure in the UI step is
 * only logged; a failure while posting sends the PROMOTION_DESTROYED event.
 */
package abbi.io.abbisdk.bl.promotions;

import abbi.io.abbisdk.AppLifecycleTracker;
import abbi.io.abbisdk.BasePromotionFragment;
import abbi.io.abbisdk.EventBus;
import abbi.io.abbisdk.PromotionManager;
import abbi.io.abbisdk.ImpressionTracker;
import abbi.io.abbisdk.PromotionPojo;
import abbi.io.abbisdk.PromotionPojo.PromotionType;
import abbi.io.abbisdk.SdkLog;
import abbi.io.abbisdk.TransparentPromotionFragment;
import abbi.io.abbisdk.UiHelper;
import abbi.io.abbisdk.ScreenTracker;
import abbi.io.abbisdk.ViewUtils;
import abbi.io.abbisdk.VariableTestManager;
import abbi.io.abbisdk.WalkthroughHolder;
import abbi.io.abbisdk.WalkthroughStep;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.annotation.WorkerThread;

public class ABPromotionLoader {

	/**
	 * Tag for promotion and walkthrough fragments; the removal helper below looks it up to find
	 * the one on screen.
	 */
	public static String WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH = "WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH";
	/**
	 * Tag for TransparentPromotionFragment instances; a new one is not added while a fragment with
	 * this tag is found.
	 */
	public static String WALKME_FRAGMENT_LAUNCHER = "WALKME_FRAGMENT_LAUNCHER";

	/**
	 * Receives the outcome of the UI step: onShown after the transaction is committed, with the
	 * promotion id, or onNotShown when a check stops it. Neither is called if that step throws.
	 */
	public interface PromotionCallback {
		void onShown(BasePromotionFragment fragment, long id);

		void onNotShown();
	}

	private static void addRemoveOfCurrentlyShownPromotionToFragmentTransaction(Activity activity, FragmentTransaction transaction, PromotionType type) {
		//fragment that is currently shown.
		Fragment currShown = activity.getFragmentManager().findFragmentByTag(WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH);
		// Only an incoming LINKED_PROMOTION replaces what is shown, and the removal goes into the
		// same transaction that adds the new fragment; other types leave the existing fragment in
		// place.
		if (currShown != null && type == PromotionType.LINKED_PROMOTION) {
			SdkLog.logDebug("walkthru or promotion on screen dismiss");
			transaction.remove(currShown);
		}
	}

	@WorkerThread
	public static void loadPromotionIfPossible(PromotionPojo promotion, WalkthroughHolder walkthrough, WalkthroughStep step, boolean trackImpression, PromotionType type, PromotionCallback callback) {
		// If this returns null, the runOnUiThread call throws, the outer catch sends
		// PROMOTION_DESTROYED, and no callback is invoked.
		final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						boolean hasEmptyActionBar = UiHelper.hasEmptyActionBar(activity);

						int containerId = ViewUtils.getContainerId(activity, hasEmptyActionBar);

						BasePromotionFragment fragment = BasePromotionFragment.create(promotion, walkthrough, step);

						// Checks run in order and the first that fails ends the attempt with
						// onNotShown; only a missing container also sends PROMOTION_DESTROYED.
						if (activity.findViewById(containerId) == null) {
							SdkLog.logDebug ("Events.BUS_KEY_PROMOTION_DESTROYED sent from ABPromotionLoader isContainerViewAvailable == null");
							EventBus.getInstance().send("walkme.sdk.PROMOTION_DESTROYED", null);
							SdkLog.logError("loadPromotionIfPossible() couldn't find %s.", containerId);
							if (callback != null) {
								callback.onNotShown();
							}
						} else if (fragment.isAdded()) {
							SdkLog.logDebug("stopped. fragment is already added.");
							if (callback != null) {
								callback.onNotShown();
							}
						} else if (activity.isFinishing()) {
							SdkLog.logDebug("stopped. activity is being finished.");
							if (callback != null) {
								callback.onNotShown();
							}
						} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
							SdkLog.logDebug("stopped. activity is being destroyed.");
							if (callback != null) {
								callback.onNotShown();
							}
						} else {

							FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

							addRemoveOfCurrentlyShownPromotionToFragmentTransaction(activity, transaction, promotion.getType());

							// launcher fragments are added without the fade animation
							if (!promotion.isLauncher()) {
								transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
							}

							String fragmentTag = fragment instanceof TransparentPromotionFragment ? WALKME_FRAGMENT_LAUNCHER : WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH;
							Fragment tempFragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
							// Only the launcher tag is deduplicated: a second
							// TransparentPromotionFragment is skipped while one is tagged
							// WALKME_FRAGMENT_LAUNCHER, but a promotion fragment is added even if
							// one already has its tag. The transaction is still committed and
							// onShown still fires when nothing was added.
							if (tempFragment == null || !fragmentTag.equals(WALKME_FRAGMENT_LAUNCHER)) {
								SdkLog.logDebug("add new fragment with tag  = " + fragmentTag);
								transaction.add(containerId, fragment, fragmentTag);
							} else {
								SdkLog.logDebug("dont add new fragment with tag  = " + fragmentTag);
							}

							// commitAllowingStateLoss lets the commit go through after the
							// activity has saved its state, where commit would throw.
							transaction.commitAllowingStateLoss();

							if (callback != null) {
								callback.onShown(fragment, promotion.getId());
							}
						}
					} catch (Exception e) {
						SdkLog.logError("failed to show promotion. error: %s", e.getMessage());
					}
				}
			});
			// Runs right after posting, before the Runnable above has necessarily run, so
			// impressions are sent even when the fragment ends up not shown.
			sendPromotionImp(walkthrough, step, promotion, type, trackImpression);
		} catch (Exception e) {
			SdkLog.logError("Events.BUS_KEY_PROMOTION_DESTROYED sent from ABPromotionLoader Exception");
			EventBus.getInstance().send("walkme.sdk.PROMOTION_DESTROYED", null);
			SdkLog.logError("loadPromotionIfPossible() error: " + e.getMessage());
		}
	}

	private static void sendPromotionImp(final WalkthroughHolder walkthrough, WalkthroughStep wtStep, PromotionPojo promotion, PromotionType type, boolean shouldTrack) {
		// When the test manager reports its test finished, nothing below runs: no seen mark, no
		// display count and no walkthrough impression.
		boolean isPowerMode = VariableTestManager.getInstance().isTestFinished();

		if (!isPowerMode) {
			if (shouldTrack) {
				SdkLog.logDebug("sendPromotionImp: send event to server : event = imp, promotion id = %s", promotion.getId());
				ScreenTracker.getInstance().markPromotionSeen(promotion.getId(), type);
				if (walkthrough != null) {
					walkthrough.markFinished();
				}

				// Launchers and the excluded types are marked seen but stay in PromotionManager;
				// every other type gets a new impression timestamp and is removed from it.
				if (shouldIncrementDisplayCount(type) && !promotion.isLauncher()) {
					SdkLog.logDebug("sendPromotionImp: incrementDisplayCount, promotion id = %s", promotion.getId());
					ImpressionTracker.getInstance().updateLastImpressionTimestamp(promotion.getId(), 0L, promotion.getJson().optInt("trigger"));
					PromotionManager.getInstance().removePromotion(promotion.getId());
				}
			}

			// Walkthrough step impressions are sent whenever a step is given, even when
			// trackImpression is false.
			if (wtStep != null) {
				SdkLog.logDebug("sendPromotionImp: sendWalkthroughImp, promotion id = %s", promotion.getId());
				ScreenTracker.getInstance().sendPromotionImpression(wtStep, false, type);
			}
		}
	}

	/**
	 * True for every type except LINKED_PROMOTION, APP_CODE and CONNECT.
	 */
	private static boolean shouldIncrementDisplayCount(PromotionType type) {
		return !type.equals(PromotionType.LINKED_PROMOTION) && !type.equals(PromotionType.APP_CODE) && !type.equals(PromotionType.CONNECT);
	}
}

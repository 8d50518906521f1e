/*
 * Drives UI capture by holding one active CaptureHandler, chosen by an integer state, and relaying
 * its results to a single CaptureListener. switchState runs on the main thread and unregisters the
 * previous handler before registering the next, so only one handler listens at a time. Handler
 * callbacks unregister it and forward to the listener, while region callbacks from PowerModeBubble
 * pass straight to the handler. Methods without a null check expect switchState to have created a
 * handler first.
 */
package abbi.io.abbisdk.capture;

import abbi.io.abbisdk.AppLifecycleTracker;
import abbi.io.abbisdk.PowerModeBubble;
import abbi.io.abbisdk.CaptureHandler;
import abbi.io.abbisdk.ElementCapture;
import abbi.io.abbisdk.ElementInfo;
import abbi.io.abbisdk.WalkThruCapture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

public class CaptureStateMachine implements CaptureHandler.CaptureListener, PowerModeBubble.CaptureRegionCallback {
	private final CaptureStateMachine.CaptureListener mCaptureStateMachineListener;
	/**
	 * Active handler; null until the first switchState call with state 0 or 2.
	 */
	private CaptureHandler mViewMapperForState;
	private int mState;

	public CaptureStateMachine(CaptureStateMachine.CaptureListener captureListener) {
		super();
		this.mCaptureStateMachineListener = captureListener;
	}

	public void stopCaptureState() {
		if (mViewMapperForState != null) {
			mViewMapperForState.unregister();
		}
	}

	public int getState() {
		return mState;
	}

	public void switchState(int newState) {
		// Calls from other threads are reposted to the main looper and return at once, so mState
		// changes later, not when this call returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					switchState(newState);
				}
			});
			return;
		}
		mState = newState;
		if (mViewMapperForState != null) {
			mViewMapperForState.unregister();
		}

		Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
		// 0: element capture, 2: walkthrough capture
		switch (newState) {
			// Only states 0 and 2 build a new handler.
			case 0:
				mViewMapperForState = new ElementCapture(this, activity);
				break;

			case 2:
				mViewMapperForState = new WalkThruCapture(this, activity);
				break;

		}
		if (mViewMapperForState != null) {
			mViewMapperForState.register();
		}
	}

	public void onForegroundChanged(boolean inForeground) {
		if (mViewMapperForState != null) {
			mViewMapperForState.setOverlayVisible(inForeground);
		}
	}

	public void finishCaptureMode() {
		mViewMapperForState.finishCapture();
	}

	@Override
	public void onCaptureElementFinished(ElementInfo element, View frameLayout) {
		mViewMapperForState.unregister();
		mCaptureStateMachineListener.onElementCaptured(element,frameLayout);
	}

	@Override
	public void onCaptureWTFinished(ArrayList res) {
		mViewMapperForState.unregister();
		if (res != null)
			mCaptureStateMachineListener.onWalkthroughCaptured(res);
	}

	@Override
	public void onCaptureFailed() {
		mCaptureStateMachineListener.onFailed();
	}

	public void removeCaptureBorderView() {
		if (mViewMapperForState != null) {
			mViewMapperForState.removeOverlayDelayed(100);
		}
	}

	@Override
	public void onCaptureRegionStepFinished() {
		mCaptureStateMachineListener.onRegionStepFinished();
	}

	@Override
	public void onCaptureRegionViewTouch(View view, int x, int y, boolean down) {
		mViewMapperForState.onCapturedRegion(view, x, y, down);
	}

	@Override
	public void setStatusBarCapturingRegionText(int regionStepIndex) {
		mViewMapperForState.handleStep(regionStepIndex);
	}

	/**
	 * Re-registers the current handler without building a new one; with stepFinished it also calls
	 * handleStep(2), which needs a handler to exist.
	 */
	public void restartState(boolean stepFinished) {
		if (mViewMapperForState != null) {
			mViewMapperForState.register();
		}

		if (stepFinished) {
			mViewMapperForState.handleStep(2);
		}
	}

	public interface CaptureListener {

		/**
		 * called when element has been captured successfully
		 */
		void onElementCaptured(ElementInfo elementInfo, View overlay);

		/**
		 * called when error occurred during capturing
		 */
		void onFailed();

		/**
		 * called when walkthrough has been captured successfully
		 */
		void onWalkthroughCaptured(ArrayList steps);

		void onRegionStepFinished();

	}
}

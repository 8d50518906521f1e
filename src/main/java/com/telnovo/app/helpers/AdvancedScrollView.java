/*
 * Turns raw scroll callbacks into start and idle events. onScrollChanged stores each new vertical
 * offset. When no timer is running, it starts a java.util.Timer that ticks at once and then every
 * 300 ms, and it reports onScrollStarted. Each tick compares the stored offset with the one from
 * the previous tick. A match cancels the timer, clears both timer fields so the next scroll starts
 * a fresh cycle, and reports onScrollIdle on the timer's thread.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class AdvancedScrollView extends ObservableScrollView {
	public interface AdvancedScrollViewCallback {
		void onScrollStarted(); 
		void onScrollIdle();
	}
	/**
	 * Written on the UI thread and read on the timer thread, hence volatile.
	 */
	private volatile int scrollPosition;
	/**
	 * Only the timer task updates this. Scrolling from 0 to 240, the first tick sees 240 against 0
	 * and stores 240; the next tick sees no change and reports idle.
	 */
	private int previousScrollPosition;
	private volatile Timer scrollTimer;
	private AdvancedScrollViewCallback callback;
	private volatile TimerTask scrollTask;
	
	public AdvancedScrollView(Context context) {
		super(context);
		scrollPosition=0; previousScrollPosition=0;
	}
	public AdvancedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollPosition=0; previousScrollPosition=0;
	}
	public AdvancedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollPosition=0; previousScrollPosition=0;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// An exception while setting up the timer goes to CrashReporter instead of leaving the
		// scroll callback.
		try {
			scrollPosition=t;
			if (scrollTimer==null) {
				// polls every 300 ms; once the position stops changing, scrolling is treated as finished
				scrollTask = new TimerTask() {
					@Override
					public void run() {
						if (scrollPosition==previousScrollPosition) {
							if (scrollTimer!=null) { 
								scrollTimer.cancel();
								scrollTask.cancel();
								scrollTask = null;
								scrollTimer = null;
							}
							LoggingHelper.d("Robin","Show Action Center");
							if (callback!=null) callback.onScrollIdle();
						} else {
							previousScrollPosition = scrollPosition;
						}
					}
				};
				LoggingHelper.d("Robin","Time Created");
				scrollTimer = new Timer();
				scrollTimer.schedule(scrollTask, 0, 300);
				if (callback!=null) callback.onScrollStarted();
			}
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}
	public AdvancedScrollViewCallback getAdvancedScrollViewCallback() {
		return callback;
	}
	public void setAdvancedScrollViewCallback(AdvancedScrollViewCallback c) {
		callback = c;
	}
}

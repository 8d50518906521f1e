/*
 * Counts down a fixed total, calling onTick about once per interval and onFinish at the end. It
 * works by sending itself delayed messages and measuring the time left with elapsedRealtime. The
 * handler binds to the looper of the thread that constructs the object, and both callbacks run on
 * that thread.
 */
package com.telnovo.app.helpers;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalCountdown {


	private final long totalMillis;
	private final long intervalMillis;

	private long stopAtMillis;

	private boolean cancelled = false;

    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized(IntervalCountdown.this) {
                final long millisLeft = stopAtMillis - SystemClock.elapsedRealtime();

                // When less than one interval is left, no tick is made and the remainder is simply
                // waited out. With a 10000 total and a 3000 interval, ticks come at about 10000,
                // 7000 and 4000 left; then 1000 is left, so it waits 1000 ms and finishes.
                if(millisLeft <= 0L) {
                    onFinish();
                } else if(millisLeft < intervalMillis) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStarted = SystemClock.elapsedRealtime();

                    onTick(millisLeft);

                    // skip ticks that were missed while onTick was running
                    long delay = lastTickStarted + intervalMillis - SystemClock.elapsedRealtime();
                    while(delay < 0) delay += intervalMillis;
					// The flag stops a reschedule when cancel() was called inside onTick. In the
					// skip loop above, an interval of 3000 and an onTick taking 7000 gives -4000,
					// which is raised to 2000.
					if(!cancelled) sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };


	public IntervalCountdown(long totalMillis, long intervalMillis) {
		this.totalMillis = totalMillis;
		this.intervalMillis = intervalMillis;
	}

	public final void cancel() {
		tickHandler.removeMessages(1);
		this.cancelled = true;
	}

	public final synchronized IntervalCountdown start() {
		// A zero or negative total calls onFinish synchronously from start.
		if (totalMillis <= 0L) {
			onFinish();
		} else {
			stopAtMillis = SystemClock.elapsedRealtime() + totalMillis;
			tickHandler.sendMessage(tickHandler.obtainMessage(1));
			cancelled = false;
		}

		return this;
	}

	abstract public void onTick(long millisLeft);

	abstract public void onFinish();

}

package com.telnovo.partnersmodule.utilities;

import android.os.CountDownTimer;

/**
 * Calls onTimeout once after the given number of seconds, and onTick every second before, on the
 * thread that starts it (the main thread).
 */
public abstract class DelayedTimer {
    private final long seconds;
    private CountDownTimer timer;
    private boolean active;

    public DelayedTimer(long seconds) {
        this.seconds = seconds;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onTimeout();

    public void start() {
        cancel();
        active = true;
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DelayedTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                active = false;
                onTimeout();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) timer.cancel();
        active = false;
    }

    /** True from start until the timeout or cancel. */
    public boolean isActive() {
        return active;
    }
}

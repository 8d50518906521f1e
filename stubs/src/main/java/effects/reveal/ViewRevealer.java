/*
 * Stand-in for the private reveal-effects SDK (effects.reveal.ViewRevealer) of the quick test's finish
 * screen: reveal(view) shows the view with a circular reveal from its centre.
 */
package effects.reveal;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;

public class ViewRevealer {
    private static final long DURATION_MS = 400;
    private final Activity activity;

    private ViewRevealer(Activity activity) {
        this.activity = activity;
    }

    public static ViewRevealer with(Activity activity) {
        return new ViewRevealer(activity);
    }

    public void reveal(View view) {
        view.setVisibility(View.VISIBLE);
        if (!view.isAttachedToWindow() || view.getWidth() == 0 || activity.isFinishing()) {
            return;
        }
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius);
        animator.setDuration(DURATION_MS);
        animator.start();
    }
}

/*
 * Stand-in for expandable-layout's ExpandableLinearLayout (com.github.aakira.expandablelayout, not served):
 * a vertical LinearLayout that opens to its children's height or closes to nothing, animated over
 * setDuration milliseconds, telling its ExpandableLayoutListener each step. It starts expanded.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private int duration = 300;
    private boolean expanded = true;
    private ExpandableLayoutListener listener;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to LinearLayout, so XML settings such as the library's duration and
     * expanded attributes are not read here, unlike the library, which takes them from the layout.
     * Only setDuration and the defaults above apply.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDuration(int duration) {
        this.duration = Math.max(0, duration);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (listener != null) listener.onPreOpen();
        expanded = true;
        measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateTo(getHeight(), getMeasuredHeight(), true);
    }

    public void collapse() {
        if (listener != null) listener.onPreClose();
        expanded = false;
        animateTo(getHeight(), 0, false);
    }

    private void animateTo(int from, int to, final boolean opening) {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Opened: back to wrap_content so later children still fit.
                setLayoutHeight(opening ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (opening) listener.onOpened(); else listener.onClosed();
                }
            }
        });
        animator.start();
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}

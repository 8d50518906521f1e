/*
 * Builds and places one tooltip: a caller fills a BubbleStyle through its chained setters and
 * passes it with the activity to build, which returns a Tooltip that keeps that same style object
 * and reads it again on every show and reposition. The Tooltip wraps the content in a padded
 * FrameLayout painted by a BubbleDrawable, adds it to the activity's android.R.id.content with
 * top-left gravity and moves it only by translation, so its place is in that root's coordinates.
 * Show, hide, resume and remove share the shown flag.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The tooltip of a walkthrough step (TargetView): a bubble with the step's text or view, drawn by
 * BubbleDrawable with its arrow pointing at the target, laid over the activity's content.
 */
public final class Bubble {

    public static boolean loggingEnabled = false;

    /**
     * Only BOTTOM changes placement in position, putting the bubble above the target; TOP, LEFT
     * and RIGHT all put it below.
     */
    public enum ArrowDirection { LEFT, TOP, RIGHT, BOTTOM }

    /**
     * onTooltipFailed comes from show when there is no content root; onTooltipPositioned comes
     * from every position pass, always with ltr true and rtl false.
     */
    public interface Listener {
        void onTooltipFailed(Tooltip tooltip);

        void onTooltipPositioned(Tooltip tooltip, boolean ltr, boolean rtl);
    }

    public interface StateListener {
        void onTooltipShown(Tooltip tooltip);

        void onTooltipHidden(Tooltip tooltip);
    }

    /** Fade in on show and fade out on hide. */
    public static class Animation {
        boolean fadeIn;
        boolean fadeOut;

        public Animation configure(boolean fadeIn, boolean fadeOut) {
            this.fadeIn = fadeIn;
            this.fadeOut = fadeOut;
            return this;
        }
    }

    /**
     * The Tooltip holds this object by reference and updateTargetRect writes targetRect back into
     * it, so two tooltips built from one style share that rectangle.
     */
    public static class BubbleStyle {
        final int id;
        int cornerRadius = 12;
        int backgroundColor = Color.WHITE;
        int primaryColor = Color.BLACK;
        View contentView;
        View anchor;
        ArrowDirection direction = ArrowDirection.TOP;
        Rect targetRect;
        Animation animation;
        boolean dismissOnTouch = true;
        WalkthroughController config;
        String text;
        int bottomPadding;
        int textSize;
        String fontFamily;
        long duration;
        long hideDelay;
        boolean shadow;
        StateListener stateListener;
        Listener listener;

        public BubbleStyle(int id) {
            this.id = id;
        }

        public BubbleStyle setContentView(View view, boolean fill) {
            this.contentView = view;
            return this;
        }

        public BubbleStyle setAnchor(View anchor, ArrowDirection direction) {
            this.anchor = anchor;
            this.direction = direction;
            return this;
        }

        public BubbleStyle setTargetRect(Rect rect) {
            this.targetRect = rect;
            return this;
        }

        public BubbleStyle setAnimation(Animation animation, int delay) {
            this.animation = animation;
            return this;
        }

        public BubbleStyle setDismissOnTouch(boolean dismiss) {
            this.dismissOnTouch = dismiss;
            return this;
        }

        public BubbleStyle setPromotionConfig(WalkthroughController config) {
            this.config = config;
            return this;
        }

        public BubbleStyle setText(String text) {
            this.text = text;
            return this;
        }

        public BubbleStyle setBottomPadding(int padding) {
            this.bottomPadding = padding;
            return this;
        }

        public BubbleStyle setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public BubbleStyle setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        /** A "#rrggbb" colour; null or unreadable keeps white. */
        public BubbleStyle setBackground(String color) {
            try {
                if (color != null) {
                    this.backgroundColor = Color.parseColor(color);
                }
            } catch (IllegalArgumentException e) {
                // A failed parse leaves whatever colour an earlier call set, which is white only
                // if no call succeeded; setPrimaryColor follows the same rule.
                BubbleUtils.logMessage("Bubble", android.util.Log.WARN, "bad colour %s", color);
            }
            return this;
        }

        public BubbleStyle setDuration(long ms) {
            this.duration = ms;
            return this;
        }

        public BubbleStyle setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        /** The text colour, "#rrggbb"; null or unreadable keeps black. */
        public BubbleStyle setPrimaryColor(String color) {
            try {
                if (color != null) {
                    this.primaryColor = Color.parseColor(color);
                }
            } catch (IllegalArgumentException e) {
                BubbleUtils.logMessage("Bubble", android.util.Log.WARN, "bad colour %s", color);
            }
            return this;
        }

        public BubbleStyle setHideDelay(long ms) {
            this.hideDelay = ms;
            return this;
        }

        public BubbleStyle setStateListener(StateListener listener) {
            this.stateListener = listener;
            return this;
        }

        public BubbleStyle setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the same instance, so setters called later still reach any Tooltip built from
         * this style.
         */
        public BubbleStyle build() {
            return this;
        }
    }

    public static Tooltip build(Activity activity, BubbleStyle style) {
        return new Tooltip(activity, style);
    }

    public static class Tooltip {
        private final Activity activity;
        private final BubbleStyle style;
        private final FrameLayout bubble;
        private final BubbleDrawable background;
        private boolean shown;

        Tooltip(Activity activity, BubbleStyle style) {
            this.activity = activity;
            this.style = style;
            this.background = new BubbleDrawable(activity, style);
            this.bubble = new FrameLayout(activity);
            int pad = ViewUtils.dpToPxWithContext(activity, 12);
            bubble.setPadding(pad, pad, pad, pad + style.bottomPadding);
            bubble.setBackground(background);
            if (style.shadow) {
                bubble.setElevation(pad / 2f);
            }
            View content = style.contentView;
            // Without a content view a TextView is built from text, primaryColor, textSize (in
            // pixels, used only above zero) and fontFamily; with one, those four are not read.
            if (content == null) {
                TextView text = new TextView(activity);
                text.setText(style.text);
                text.setTextColor(style.primaryColor);
                if (style.textSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                }
                if (style.fontFamily != null && !style.fontFamily.isEmpty()) {
                    text.setTypeface(Typeface.create(style.fontFamily, Typeface.NORMAL));
                }
                content = text;
            }
            // addView throws IllegalStateException for a view that already has a parent, so a
            // reused content view is detached first.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            bubble.addView(content);
            // A tap hides the bubble but leaves it attached; only remove takes it out of the view
            // hierarchy.
            if (style.dismissOnTouch) {
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
            }
        }

        /** Adds the bubble over the activity's content, next to the target. */
        public void show() {
            // A null activity and a missing content root are treated alike: the failure listener
            // is told and nothing is shown or flagged.
            ViewGroup root = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
            if (root == null) {
                if (style.listener != null) {
                    style.listener.onTooltipFailed(this);
                }
                return;
            }
            // Added once only, so repeated show or resume calls reposition and re-show the same
            // view instead of stacking copies.
            if (bubble.getParent() == null) {
                root.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            }
            position(root);
            bubble.setVisibility(View.VISIBLE);
            if (style.animation != null && style.animation.fadeIn) {
                bubble.setAlpha(0f);
                bubble.animate().alpha(1f).setDuration(style.duration).start();
            }
            shown = true;
            if (style.stateListener != null) {
                style.stateListener.onTooltipShown(this);
            }
        }

        /**
         * Works out the bubble's offset inside root, then hands the arrow side, size and tip point
         * to the drawable. Example at 3x density with root at screen (0,0), 1080 px wide, bubble
         * 200 px wide, arrow 10 dp = 30 px, target centred at x 500 with bottom 300, direction
         * TOP: x = max(0, min(400, 880)) = 400, y = 330, tip at (100, 0). A target centred at x 50
         * gives x = 0 and tip 50, so the arrow still points at the target when the bubble is
         * clamped.
         */
        private void position(ViewGroup root) {
            Rect target = style.targetRect;
            // targetRect wins over the anchor; the anchor's rectangle is read again on each pass,
            // and both are treated as screen coordinates since the root's screen location is
            // subtracted.
            if (target == null && style.anchor != null) {
                target = ViewUtils.getScreenRect(style.anchor);
            }
            int[] rootOnScreen = new int[2];
            root.getLocationOnScreen(rootOnScreen);
            bubble.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            int arrow = ViewUtils.dpToPxWithContext(activity, 10);
            int x = 0;
            int y = 0;
            Point anchorPoint = null;
            // Without any target the bubble stays at the root's top-left corner and the drawable
            // receives a null tip point.
            if (target != null) {
                x = Math.max(0, Math.min(target.centerX() - rootOnScreen[0] - bubble.getMeasuredWidth() / 2,
                        root.getWidth() - bubble.getMeasuredWidth()));
                // TOP: the arrow is on the bubble's top edge, so the bubble sits below the target.
                y = style.direction == ArrowDirection.BOTTOM
                        ? target.top - rootOnScreen[1] - bubble.getMeasuredHeight() - arrow
                        : target.bottom - rootOnScreen[1] + arrow;
                anchorPoint = new Point(target.centerX() - rootOnScreen[0] - x,
                        style.direction == ArrowDirection.BOTTOM ? bubble.getMeasuredHeight() : 0);
            }
            background.setArrow(style.direction, arrow, anchorPoint);
            bubble.setTranslationX(x);
            // A negative y, from a BOTTOM bubble over a target near the top, is pinned to the
            // root's top edge; x was already clamped between 0 and the root's width minus the
            // bubble's.
            bubble.setTranslationY(Math.max(0, y));
            if (style.listener != null) {
                style.listener.onTooltipPositioned(this, true, false);
            }
        }

        /**
         * Repositions at once when attached; otherwise the new rect takes effect on the next show.
         */
        public void updateTargetRect(Rect rect) {
            style.targetRect = rect;
            if (bubble.getParent() instanceof ViewGroup) {
                position((ViewGroup) bubble.getParent());
            }
        }

        public void setTooltipVisibility(int visibility) {
            bubble.setVisibility(visibility);
        }

        public boolean isShown() {
            return shown;
        }

        public int getTooltipHeight() {
            return bubble.getHeight();
        }

        /** Shows the bubble again after the activity came back, unless it was hidden. */
        public void resume() {
            if (shown) {
                show();
            }
        }

        /**
         * Only hides the view and clears shown, so a later resume does nothing until show is
         * called again.
         */
        public void hide() {
            if (!shown) {
                return;
            }
            shown = false;
            bubble.setVisibility(View.GONE);
            if (style.stateListener != null) {
                style.stateListener.onTooltipHidden(this);
            }
        }

        /**
         * Leaves shown unchanged, so a resume after remove re-adds the bubble through show.
         */
        public void remove() {
            if (bubble.getParent() instanceof ViewGroup) {
                ((ViewGroup) bubble.getParent()).removeView(bubble);
            }
        }
    }
}

/*
 * Builds a state-list badge background with pressed and normal states from the action_item_badge
 * shape, recoloured with the values set on this builder. The setters chain and only store values.
 * build reads them all at once, so everything must be set before calling it.
 */
package com.telnovo.app.drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;

import com.telnovo.app.R;

public class BadgeDrawableBuilder {

    /**
     * Colours default to 0, which is fully transparent. A radius or stroke width of -1 means the
     * shape keeps its own.
     */
    private int normalColor = 0;
    private int pressedColor = 0;
    private int cornerRadius = -1;
    private int strokeWidth = -1;
    private int strokeColor = 0;

    public BadgeDrawableBuilder setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public BadgeDrawableBuilder setPressedColor(@ColorInt int pressedColor) {
        this.pressedColor = pressedColor;
        return this;
    }

    public BadgeDrawableBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public BadgeDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public BadgeDrawableBuilder setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public StateListDrawable build(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // mutate gives this drawable its own state, so recolouring does not change other users of
        // the same resource. The cast requires the resource to be a shape drawable.
        GradientDrawable normalDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.action_item_badge).mutate();
        // A second copy from the constant state, also mutated, so the two colours stay
        // independent.
        GradientDrawable pressedDrawable = (GradientDrawable) normalDrawable.getConstantState().newDrawable().mutate();

        normalDrawable.setColor(normalColor);
        pressedDrawable.setColor(pressedColor);

        // The stroke colour is applied only together with a width, since setStroke takes both at
        // once.
        if (strokeWidth > -1) {
            normalDrawable.setStroke(strokeWidth, strokeColor);
            pressedDrawable.setStroke(strokeWidth, strokeColor);
        }

        if (cornerRadius > -1) {
            normalDrawable.setCornerRadius(cornerRadius);
            pressedDrawable.setCornerRadius(cornerRadius);
        }

        // Pressed is added first because the first matching state wins and the wildcard matches
        // every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);

        return stateListDrawable;
    }

}

/*
 * Text field with an eye icon in the right compound-drawable slot; tapping the icon switches
 * between masked and visible password input. Construction reads the tint and toggle flag from XML,
 * prepares tinted copies of both icons and calls updateIcons. updateIcons is the one place that
 * turns passwordVisible and showToggleIcon into an input type, an icon and an alpha. onTouchEvent
 * flips passwordVisible, while savedSelection carries the cursor across the input-type change for
 * onSelectionChanged to restore.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telnovo.app.R;

public class PasswordView extends AppCompatEditText {

    private Drawable showIcon;
    private Drawable hideIcon;
    private boolean showToggleIcon;
    private boolean passwordVisible = false;
    @ColorInt
    private int eyeTint = Color.BLACK;
    private int savedSelection = 0;

    public PasswordView(Context context) {
        super(context);
        initAttributes(null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final Resources.Theme theme = getContext().getTheme();
            final TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.PasswordView, 0, 0);

            // Indexes are positions in R.styleable.PasswordView: 1 is read as the toggle flag, 0 as
            // the tint.
            showToggleIcon = ta.getBoolean(1, false);
            eyeTint = ta.getColor(0, Color.BLACK);

            ta.recycle();
        }

        // mutate gives these drawables their own state, so the tint and alpha set here do not
        // change other users of the same icon resource.
        showIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_visibility_black_24dp).mutate();
        hideIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_visibility_off_black_24dp).mutate();
        DrawableCompat.setTint(showIcon, eyeTint);
        DrawableCompat.setTint(hideIcon, eyeTint);
        // Only the hidden icon keeps this fixed alpha; showIcon's alpha is set again on every
        // updateIcons call.
        hideIcon.setAlpha(137);

        savedSelection = -1;
        updateIcons();
    }

    private void updateIcons() {
        // changing the input type resets the cursor, remember it so onSelectionChanged can restore it
        savedSelection = getSelectionStart();

        setInputType(InputType.TYPE_CLASS_TEXT
                | (passwordVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // The reset and its restore happen inside setInputType; nothing stays armed after it.
        savedSelection = -1;

        // Shows the hidden icon only while the input is masked and the toggle is enabled;
        // otherwise it shows the open eye.
        final Drawable eyeDrawable = showToggleIcon && !passwordVisible ? hideIcon : showIcon;
        final Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], eyeDrawable, drawables[3]);

        // With the toggle off, the open eye shows at 96 when masked and 137 when visible. With the
        // toggle on, masked shows hideIcon and visible shows the open eye at 96.
        showIcon.setAlpha((passwordVisible && !showToggleIcon) ? 137 : 96);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on the right drawable: width 600, icon 72 and right padding 24 accept x from
        // 504 to 576. It assumes slot 2 holds a drawable, which updateIcons sets.
        if ((event.getAction() == MotionEvent.ACTION_UP) &&
                (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width() - getPaddingRight()))
                && (event.getX() <= (getWidth() - getPaddingRight()))) {

            //toggle vars..
            passwordVisible = !passwordVisible;
            updateIcons();
            invalidate();

            // Consuming the release keeps the text view from also handling it as a tap in the
            // text.
            return true;

        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        setTypeface(getTypeface());
    }

    /**
     * Setters rerun updateIcons, so the input type is reapplied for the current visibility as
     * well.
     */
    public void setToggleIconEnabled(boolean enabled) {
        showToggleIcon = enabled;
        updateIcons();
    }

    public void setEyeTint(@ColorInt int color) {
        eyeTint = color;
        DrawableCompat.setTint(showIcon, eyeTint);
        DrawableCompat.setTint(hideIcon, eyeTint);
        updateIcons();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            // Restores only when the saved position lies within the text. -1 never
            // qualifies, even for empty text.
            if (savedSelection >= 0 && savedSelection <= getText().toString().length()) {
                setSelection(savedSelection);
                savedSelection = -1;
            }
        } catch (Exception e) {
            savedSelection = -1;
            LoggingHelper.d("jdoe", e.getMessage());
        }
    }
}

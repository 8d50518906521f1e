/*
 * Builds the onboarding backgrounds in code. Colours come from ThemeColors and colour resources,
 * and sizes come from integer resources given in dp and turned into pixels through
 * DisplayUtils.dpToPx. The two button factories return StateListDrawables that pair an idle shape
 * with one shared shape for the selected, pressed and focused states. The other factories return
 * single rounded rectangles or a tinted LayerDrawable. loadBrandingImage reads a picture address
 * from the AppRegistry settings and hands it to Picasso on the UI thread. Each call to a shape
 * factory creates new drawable objects.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.main.AppRegistry;

/**
 * @class OnboardingDrawables
 * provides drawables of onboarding flow
 *
 */

public class OnboardingDrawables {

    /**
     * Outline button: a transparent fill with a stroke in the app theme colour when idle, and the
     * getAppThemeColorTrans colour for the stroke when selected, pressed or focused.
     */
    public static StateListDrawable createButtonDrawable(Context application) {
        StateListDrawable sld = new StateListDrawable();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radius and stroke width are whole dp counts from resources, truncated to whole pixels by
        // dpToPx. The radius is then widened to a float for setCornerRadii.
        float topLeftCornerRadius = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.onboarding_buttons_radius_int));
        int strokeWidth = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.onboarding_buttons_stroke_width_int));
        // The eight values are an x and y radius for each of the four corners, all equal, so every
        // corner is rounded the same.
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        drawable.setColor(ContextCompat.getColor(application, R.color.trans));
        drawable.setStroke(strokeWidth, ThemeColors.getAppThemeColor());

        // A StateListDrawable uses the first entry whose state set matches, checked in the order
        // entries were added. Negative ids mean the state must be absent, so this entry applies
        // only when the view is neither focused, pressed nor selected.
        sld.addState(new int[] {-android.R.attr.state_focused,
                -android.R.attr.state_pressed,
                -android.R.attr.state_selected}, drawable);

        // A second shape object is needed because the stroke colour differs from the idle shape.
        GradientDrawable another_drawable = new GradientDrawable();
        another_drawable.setShape(GradientDrawable.RECTANGLE);
        another_drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        another_drawable.setColor(ContextCompat.getColor(application, R.color.trans));
        another_drawable.setStroke(strokeWidth, ThemeColors.getAppThemeColorTrans());

//        StateList State
        sld.addState(new int[] {android.R.attr.state_selected}, another_drawable);
        // The same drawable instance serves the selected, pressed and focused entries. Any one of
        // these states reaches them, because the idle entry added first has already failed to
        // match.
        sld.addState(new int[] {android.R.attr.state_pressed}, another_drawable);
        sld.addState(new int[] {android.R.attr.state_focused}, another_drawable);

        return sld;

    }

// --------------------------------------->

    public static StateListDrawable createSecondaryButtonDrawable(Context application) {
        // Filled button with no stroke: the getMenuBlueColor fill when idle and the
        // getMenuBlueTransColor fill when selected, pressed or focused, using the same entry order
        // as createButtonDrawable.
        StateListDrawable sld = new StateListDrawable();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float topLeftCornerRadius = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.onboarding_buttons_radius_int));
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        drawable.setColor(ThemeColors.getMenuBlueColor());

        sld.addState(new int[] {-android.R.attr.state_focused,
                -android.R.attr.state_pressed,
                -android.R.attr.state_selected}, drawable);

        GradientDrawable another_drawable = new GradientDrawable();
        another_drawable.setShape(GradientDrawable.RECTANGLE);
        another_drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        another_drawable.setColor(ThemeColors.getMenuBlueTransColor());

//        StateList State
        sld.addState(new int[] {android.R.attr.state_selected}, another_drawable);
        sld.addState(new int[] {android.R.attr.state_pressed}, another_drawable);
        sld.addState(new int[] {android.R.attr.state_focused}, another_drawable);

        return sld;
    }

// --------------------------------------->

    public static GradientDrawable createDialogBackground(Context application) {
        // Dialog background: a white fill with a stroke in the app theme colour, sized from the
        // custom_dialog integer resources.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float topLeftCornerRadius = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.custom_dialog_corner_radius_int));
        int strokeWidth = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.custom_dialog_stroke_width_int));
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        drawable.setColor(ContextCompat.getColor(application, R.color.white));
        drawable.setStroke(strokeWidth, ThemeColors.getAppThemeColor());

        return drawable;
    }

// --------------------------------------->

    public static GradientDrawable createRunAllButtonBackground(Context application) {
        // A fill in the app theme colour with a stroke taken from the ob_option_item_shadow_color
        // resource, sized from the run_all_button integer resources.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float topLeftCornerRadius = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.run_all_button_from_onboarding_corner_radius_int));
        int strokeWidth = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.run_all_button_from_onboarding_stroke_width_int));
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        drawable.setColor(ThemeColors.getAppThemeColor());
        drawable.setStroke(strokeWidth, ContextCompat.getColor(application, R.color.ob_option_item_shadow_color));

        return drawable;
    }

// --------------------------------------->

    public static LayerDrawable createProgressDrawable(Context application){
        // The cast needs menu_test_progress to be a layer list that holds layers with the progress
        // and secondaryProgress ids, since both are looked up and tinted below.
        LayerDrawable progressDrawable = (LayerDrawable) application.getResources().getDrawable(R.drawable.menu_test_progress);
        // SRC_IN keeps each layer's alpha shape but replaces its colours with the theme colour, so
        // the primary and secondary progress both show that one colour.
        progressDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.SRC_IN);
        progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress).setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.SRC_IN);

        return progressDrawable;
    }

// --------------------------------------->

    public static GradientDrawable createRspBackground(Context application){
        // A white fill with a light_gray stroke, sized from the rsp_arb integer resources.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float topLeftCornerRadius = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.rsp_arb_radius_int));
        int strokeWidth = DisplayUtils.dpToPx(application, application.getResources().getInteger(R.integer.rsp_arb_stroke_width_int));
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius,
                topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius, topLeftCornerRadius});
        drawable.setColor(ContextCompat.getColor(application, R.color.white));
        drawable.setStroke(strokeWidth, ContextCompat.getColor(application, R.color.light_gray));

        return drawable;
    }

// --------------------------------------->

    public static void loadBrandingImage(final Activity activity, final ImageView imageView){
        String iconUrl = null;
        // Each link of the settings chain is checked for null. If any link or the picture value is
        // missing, iconUrl stays null, nothing is loaded, and the ImageView keeps its current
        // content.
        if (AppRegistry.getInstance().getSettings() != null && AppRegistry.getInstance().getSettings().getBrandingSettings() != null) {
           if (AppRegistry.getInstance().getSettings().getBrandingSettings().getMainPic() != null){
               iconUrl = AppRegistry.getInstance().getSettings().getBrandingSettings().getMainPic();
           }
        }

        if (iconUrl != null){
            // The value is copied to a final local so the anonymous Runnable can capture it.
            final String picUrl = iconUrl;

            // Posting to the UI thread lets callers run this method from a background thread,
            // since Picasso's into() must be called on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // fit() scales the image to the ImageView's measured size, waiting for layout
                    // if needed. If loading fails, the logo_txt mipmap is shown instead.
                    Picasso.with(activity).load(picUrl).fit().error(R.mipmap.logo_txt).into(imageView);
                }
            });
        }
    }

}

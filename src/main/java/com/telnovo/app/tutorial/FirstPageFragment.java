/*
 * Builds the first tutorial page with a description, a branding logo and an image. When branding
 * has a name, it also measures where the image sits to size a coloured branding strip. The
 * measured height is saved under branding_view_height_key, where the second and final pages read
 * it instead of measuring themselves. Their strips therefore depend on this page having been laid
 * out at least once.
 */
package com.telnovo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;

import me.grantland.widget.AutofitTextView;

public class FirstPageFragment extends TutorialFragment {

    private AutofitTextView descText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate (R.layout.fragment_fragment_welcome_first_page, container, false);

        descText = (AutofitTextView) fragmentView.findViewById(R.id.desc);
        bindDescription();

        ImageView logoIv = (ImageView) fragmentView.findViewById(R.id.logo);
        OnboardingDrawables.loadBrandingImage(getActivity(), logoIv);

        // imageView and brandingLayout are inherited fields. applyBranding's listener reads both,
        // so they must be assigned before it is called.
        imageView = (ImageView) fragmentView.findViewById(R.id.image);
        brandingLayout = (LinearLayout) fragmentView.findViewById(R.id.brandingColorLl);
        applyBranding();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    String getDescription() {
        return getActivity().getString(R.string.onboarding_first_window_desc);
    }

    @Override
    void applyBranding() {
        if(AppRegistry.getInstance().getSettings().getBrandingSettings() != null &&
                AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null) {
            // Sizes are 0 until layout, so the work waits for a global layout pass in which the
            // image has a nonzero width and height. Passes with a zero size leave the listener in
            // place to try again. The activity calls applyBranding again whenever this page is
            // selected, and each call adds a new listener.
            imageView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int width = imageView.getWidth();
                            int height = imageView.getHeight();
                            if (width > 0 && height > 0) {
                                ViewGroup.LayoutParams params = brandingLayout.getLayoutParams();
                                int top = imageView.getTop();
                                // Branding area reaches down to the middle of the image
                                int viewHeight = (height / 2) + top;
                                // Stored before the local layout is applied, so pages created
                                // later see the same height.
                                PrefsHelper.put("branding_view_height_key", viewHeight);
                                params.height = viewHeight;
                                brandingLayout.setLayoutParams(params);
                                brandingLayout.setBackgroundColor(ThemeColors.getAppThemeColor());
                                // Removed after the first successful measurement so later layouts
                                // do not rewrite the height or the preference.
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    private void bindDescription() {
        descText.setText(getDescription());
    }

}

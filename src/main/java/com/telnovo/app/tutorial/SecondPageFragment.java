/*
 * Builds the middle tutorial page with a description and a branding strip whose height comes from
 * the value FirstPageFragment measured and stored. Its lifecycle overrides only call through to
 * the base fragment.
 */
package com.telnovo.app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;

import me.grantland.widget.AutofitTextView;

public class SecondPageFragment extends TutorialFragment {

    private AutofitTextView descText;

    @Override
    String getDescription() {
        return getActivity().getString(R.string.onboarding_second_window_desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_fragment_welcome_test_page, container, false);
        descText = (AutofitTextView) fragmentView.findViewById(R.id.desc);
        descText.setText(getDescription());

        brandingLayout = (LinearLayout) fragmentView.findViewById(R.id.brandingColorLl);
        // Runs at view creation. It runs again from the activity when this page is selected, which
        // picks up a height stored after this view was built.
        applyBranding();
        return fragmentView;
    }

    @Override
    void applyBranding() {
        // Unlike the final page, this page applies the stored height whenever branding has a name,
        // including a stored value of 0.
        int viewHeight = PrefsHelper.getInt("branding_view_height_key");
        if(AppRegistry.getInstance().getSettings().getBrandingSettings() != null &&
                AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null) {
            ViewGroup.LayoutParams params = brandingLayout.getLayoutParams();
            params.height = viewHeight;
            brandingLayout.setLayoutParams(params);
            brandingLayout.setBackgroundColor(ThemeColors.getAppThemeColor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
}

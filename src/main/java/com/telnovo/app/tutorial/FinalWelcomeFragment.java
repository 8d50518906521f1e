/*
 * Builds the last tutorial page with a description, a branding strip, and a terms line that shows
 * two bold, underlined phrases. Tapping the terms line records an analytics event and opens the
 * terms dialog. The strip's height is not measured here; it reuses the value FirstPageFragment
 * stored under branding_view_height_key.
 */
package com.telnovo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import me.grantland.widget.AutofitTextView;

public class FinalWelcomeFragment extends TutorialFragment {
    private AutofitTextView descText;
    private AutofitTextView termsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate (R.layout.fragment_fragment_welcome_final_page, container, false);

        descText = (AutofitTextView) fragmentView.findViewById(R.id.desc);
        descText.setText(getDescription());
        termsText = (AutofitTextView) fragmentView.findViewById(R.id.obTermsTv);
        brandingLayout = (LinearLayout) fragmentView.findViewById(R.id.brandingColorLl);

        // Both calls use the view fields assigned just above, so they must come after the lookups.
        setupTerms();

        applyBranding();

        return fragmentView;
    }

    private void setupTerms() {
        termsText.setText(TextSpanHelper.boldAndUnderlineMatches(getString(R.string.ob_terms),
                getString(R.string.ob_terms_first_bold_word),
                getString(R.string.ob_terms_second_bold_word)));

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent with an empty label, before the dialog is shown.
                ApplicationStarter.instance.sendEvent(getResources().getString(R.string.ga_sc_onboarding_screen_name),
                        getResources().getString(R.string.ga_ev_cat_user_action),
                        getResources().getString(R.string.ga_ev_terms_clicked),
                        "");
                DialogUtils.showTermsDialog(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    String getDescription() {
        return getActivity().getString(R.string.onb_final_desc);
    }

    @Override
    void applyBranding() {
        // A stored height of 0 counts as not measured yet. In that case the strip keeps the height
        // and background from its layout.
        int viewHeight = PrefsHelper.getInt("branding_view_height_key");
        // Branding applies only when branding settings exist and carry a name.
        if (AppRegistry.getInstance().getSettings().getBrandingSettings() != null &&
                AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null
                && viewHeight != 0) {
            ViewGroup.LayoutParams params = brandingLayout.getLayoutParams();
            params.height = viewHeight;
            brandingLayout.setLayoutParams(params);
            brandingLayout.setBackgroundColor(ThemeColors.getAppThemeColor());
        }
    }
}

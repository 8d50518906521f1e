/*
 * Shows the promotion for a step that is neither active nor a launcher. The overlay comes from the
 * view factory and gets a close button when interactive. It is registered with the link manager
 * and made clickable. The container is raised to translation Z 1.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ClickablePromotionFragment extends BasePromotionFragment {

    @Override
    protected OverlayView createPromotionView(ElementConfig viewSettings) {
        return PromotionViewFactory.createView(getActivity(), config, viewSettings);
    }

    @Override
    void bindPromotionView(OverlayView promotionView, ElementConfig viewSettings) {
        if (viewSettings.isInteractive()) {
            UiGenerator.addCloseButton(promotionView, config.getPromotion(), viewSettings.isVisible(), config.getElementMeta(), false);
        }
    }

    @Override
    void addPromotionView(RelativeLayout container) throws ViewStyleException {
        layoutPromotion(container);
    }

    @Override
    void onPromotionAttached(RelativeLayout container, OverlayView promotionView) {
        // When the style is visible the whole container is linked; when hidden only the promotion
        // view is, so the link follows whichever view is actually on screen.
        if (viewSettings.isVisible()) {
            PromotionLinkManager.getInstance().addLink(config, null, viewSettings.isVisible(), container, true, config.getPromotionType());
        } else {
            PromotionLinkManager.getInstance().addLink(config, null, viewSettings.isVisible(), promotionView, true, config.getPromotionType());
        }
        // A clickable view consumes the touches it receives; the listener itself only logs.
        promotionView.setClickable(true);
        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkLog.logDebug("Promotion View Clicked");
            }
        });
    }

    @Override
    @NonNull
    protected SpotlightDrawable createViewMetrics() {
        return new SpotlightDrawable(config.getElementMeta().getTargetView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Null means the base gave up because there was no controller; returning early skips the
        // elevation step.
        if (rootView == null) {
            return null;
        }
        // Z 1 draws the container above sibling views at the default elevation.
        ViewCompat.setTranslationZ(this.container, 1);
        return rootView;
    }

}

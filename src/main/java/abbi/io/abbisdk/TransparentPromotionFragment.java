/*
 * Hosts launcher promotions, which createFragment picks for an inactive LAUNCHER view type. After
 * the base creates the view, this class clears the showing flag and registers for the
 * destroy-launcher and configuration-change broadcasts. It ignores unanimated dismiss calls, so
 * only those broadcasts or other animated calls remove it. The container is tagged and left at
 * translation Z 0.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TransparentPromotionFragment extends BasePromotionFragment implements EventBus.BroadcastListener {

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
        // The tag is set after layout so the container can later be found by it.
        container.setTag("WALKME_TRANSPARENT_VIEW");
    }

    @Override
    void onPromotionAttached(RelativeLayout container, OverlayView promotionView) {
        PromotionLinkManager.getInstance().addLink(config, null, viewSettings.isVisible(), promotionView, true, config.getPromotionType());
    }

    @Override
    public void onBroadcastEvent(String key, Bundle params) {
        SdkLog.logDebug("onBroadcastEvent() called with key: %s", key);
        if(key.equals("walkme.sdk.DESTROY_LAUNCHER_PROMOTION")) {
            dismiss(true);
        }else if(key.equals("walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED")) {
            dismiss(true);
        }
    }

    // Launcher promotions are only removed when explicitly asked to
    @Override
    public void dismiss(boolean animate) {
        // dismiss(false), as called by the base when the controller is missing or on a dismiss
        // broadcast, does nothing, so the fragment stays.
        if(animate)
            super.dismiss(true);
    }

    @Override
    @NonNull
    protected SpotlightDrawable createViewMetrics() {
        return new SpotlightDrawable(config.getElementMeta().getTargetView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared right after the base set it, so a launcher does not count as a showing
        // promotion. Registration happens even when rootView is null.
        showing = false;
        EventBus.getInstance().register(this, "walkme.sdk.DESTROY_LAUNCHER_PROMOTION", "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED");
        if (rootView == null) {
            return null;
        }
        // Z 0 keeps the launcher below the clickable and web promotions, which use 1.
        ViewCompat.setTranslationZ(rootView, 0);
        return rootView;
    }

}

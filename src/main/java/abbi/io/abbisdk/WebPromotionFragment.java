/*
 * Spotlights the anchor of an active step without a tooltip, usually an element inside a WebView,
 * and keeps the spotlight aligned with it. The JS bridge callback onElementFound and the frame
 * request in onResume refresh the spotlight with the element's frame. onPreDraw shifts it when the
 * anchor view moves. Hiding the keyboard after the first toggle, leaving focus on the element and
 * regaining window focus all dismiss the handler that onPromotionAttached stores in focusHelper.
 */
package abbi.io.abbisdk;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.Arrays;

public class WebPromotionFragment extends BasePromotionFragment {

    @Override
    protected OverlayView createPromotionView(ElementConfig viewSettings) {
        return PromotionViewFactory.createViewWithFlag(getActivity(), config, viewSettings, false);
    }

    @Override
    public void onElementFound(WebElement foundEvent) {
        super.onElementFound(foundEvent);
        try {
            viewMetrics.refreshWithBounds(foundEvent.getElemFrame());
            config.getElementMeta().getViewMatcher().setWebElement(foundEvent);
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    @Override
    void bindPromotionView(OverlayView promotionView, ElementConfig viewSettings) {
        if (viewSettings.isInteractive()) {
            UiGenerator.addCloseButton(promotionView, config.getPromotion(), viewSettings.isVisible(), config.getElementMeta(), false);
        }
    }

    @Override
    protected void addPromotionView(RelativeLayout container) throws ViewStyleException {
        layoutPromotion(container);
    }

    @Override
    void onPromotionAttached(RelativeLayout container, OverlayView promotionView) {
        // The returned handler is kept so that focus and keyboard events can dismiss it later.
        focusHelper = PromotionLinkManager.getInstance().addLink(config, null, viewSettings.isVisible(), container, true, config.getPromotionType());
    }

    @Override
    @NonNull
    protected SpotlightDrawable createViewMetrics() {
        return new SpotlightDrawable(config.getElementMeta().getTargetView());
    }

    @Override
    public void onElementClicked(WebElement event) {
        super.onElementClicked(event);
        // After a click the element is untracked, so the bridge sends no further callbacks for it
        // to this fragment.
        JsBridgeManager.getInstance().untrackElement(event.getElemKey(), this);
    }

    @Override
    public void onKeyboardToggled(boolean isVisible) {
        super.onKeyboardToggled(isVisible);
        // The first toggle never dismisses: if it shows the keyboard and the next one hides it,
        // the second call dismisses the handler.
        if (!firstFocus && !isVisible) {
            focusHelper.dismiss(true);
        }
        firstFocus = false;
    }

    @Override
    public void onElementFocusOut(WebElement element) {
        super.onElementFocusOut(element);
        focusHelper.dismiss(true);
    }

    @Override
    public void onElementVisibilityChanged(WebElement event) {
        super.onElementVisibilityChanged(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            return null;
        }
        ViewCompat.setTranslationZ(this.container, 1);
        return rootView;
    }

    // Moves the spotlight along with the anchor when it changes position
    @Override
    public boolean onPreDraw() {
        if (anchorView != null) {
            int[] currentLocation = ViewLocationUtils.getLocationInWindow(anchorView);
            if (!Arrays.equals(anchorLocation, currentLocation)) {
                if (anchorView instanceof WebView) {
                    RectF eventRect = config.getElementMeta().getViewMatcher().getWebElement().getElemFrame();
                    int offset = currentLocation[1] - anchorLocation[1];
                    eventRect.offset(0, offset);
                    viewMetrics.refreshWithBounds(eventRect);
                } else {
                    viewMetrics.refresh();
                }
                // Copying the current position makes the next frame compare against where the
                // anchor is now.
                anchorLocation = Arrays.copyOf(currentLocation, currentLocation.length);
            }
        }
        return super.onPreDraw();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            WalkthroughStep elementMeta = config.getElementMeta();
            if (elementMeta != null) {
                View anchorView = elementMeta.getTargetView().getAnchorView();
                if (anchorView != null && anchorView instanceof EditText) {
                    StepActionHandler.create(anchorView, config.getPromotionType(), elementMeta.getCallToAction(), elementMeta, viewSettings.isVisible());
                }
                JsBridgeManager.getInstance().getElementFrame(currentEvent.getElemKey(), new JsBridgeManager.FrameCallback() {
                    @Override
                    public void onResult(Object frame) {
                        RectF value = (RectF) frame;
                        if (!currentEvent.getElemFrame().equals(value)) {
                            currentEvent.setElemFrame(value);
                            viewMetrics.refreshWithBounds(value);
                        }

                    }
                });
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only regaining focus dismisses the handler; losing focus is ignored.
        if (hasFocus) {
            focusHelper.dismiss(true);
        }
    }
}

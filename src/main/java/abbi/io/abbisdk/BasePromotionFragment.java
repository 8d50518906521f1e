/*
 * Shows one walkthrough promotion as an Android fragment. The static factory picks the concrete
 * subclass from the controller's state. onCreateView builds a screen-sized container, parses the
 * style JSON and lets the subclass add and wire its overlay view. It then starts tracking the
 * anchor view, any web element and the event bus. Subclasses implement the abstract hooks that
 * create, bind and attach the overlay and build the spotlight drawable, and layoutPromotion runs
 * them in order. dismiss and onDestroyView undo the listeners that onCreateView registers.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public abstract class BasePromotionFragment extends Fragment
        implements EventBus.BroadcastListener, KeyboardVisibilityWatcher.KeyboardToggleListener, WMJsBridgeInterface.ElementListener, ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnWindowFocusChangeListener {

    /**
     * Static, so one flag is shared by every fragment: set true at the start of onCreateView and
     * cleared by dismiss, onDestroyView or a configuration-change broadcast.
     */
    protected static boolean showing;
    protected WalkthroughController config;
    protected ElementConfig viewSettings;
    protected ScreenSizedLayout container;
    protected OverlayView promotionView;
    protected SpotlightDrawable viewMetrics;
    protected PromotionListener listener;
    /**
     * Screen position of anchorView taken in onCreateView; WebPromotionFragment compares it with
     * the current position in onPreDraw to detect movement.
     */
    protected int[] anchorLocation;
    protected WebElement currentEvent;
    protected View anchorView;
    private View.OnAttachStateChangeListener attachListener;
    /**
     * Set by create when the step's anchor view is a WebView; onCreateView only tracks a web
     * element when this is true.
     */
    protected boolean hasWebView = false;
    /**
     * Handler returned by the link manager in WebPromotionFragment, which dismisses it on focus
     * and keyboard changes.
     */
    protected StepActionHandler focusHelper = null;
    /**
     * Stays true until the first keyboard toggle, so WebPromotionFragment can ignore that first
     * callback.
     */
    protected boolean firstFocus = true;

    @NonNull
    public static BasePromotionFragment createFragment(WalkthroughController config) {
        if (config.isActive()) {
            if (config.hasTooltip()) {
                return new TargetView();
            } else {
                return new WebPromotionFragment();
            }
        } else if (isLauncher(config)) {
            return new TransparentPromotionFragment();
        } else {
            return new ClickablePromotionFragment();
        }
    }

    /**
     * hasWebView is only computed when both holder and step are non-null; otherwise it stays false
     * and no web element is tracked.
     */
    public static BasePromotionFragment create(PromotionPojo promotion, WalkthroughHolder holder, WalkthroughStep step) {
        WalkthroughController walkthroughController = new WalkthroughController(AppContext.getContext(), promotion, holder, step);
        BasePromotionFragment promotionFragment = createFragment(walkthroughController);
        promotionFragment.config = walkthroughController;
        if (holder != null && step != null) {
            promotionFragment.hasWebView = step.getTargetView().getAnchorView() instanceof WebView;
        }
        return promotionFragment;
    }

    private ScreenSizedLayout createContainer(Point point) {
        return new ScreenSizedLayout(getActivity(), point, null);
    }

    /**
     * Returns without registering anything when anchorView is null, so callers must set anchorView
     * before calling, as onCreateView does. On detach, every listener is removed and onDetached is
     * posted 50 ms later on the detached view rather than called inline.
     */
    private void attachListeners(View view) {
        if (anchorView == null) return;
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                detachListeners();
                if (v != null) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDetached();
                            }
                        }
                    }, 50);
                }
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * True only for a view type equal to "LAUNCHER"; a null controller, promotion or view type
     * gives false.
     */
    public static boolean isLauncher(WalkthroughController config) {
        if (config == null || config.getPromotion() == null) return false;
        PromotionPojo promotion = config.getPromotion();
        return promotion.getViewType() != null && promotion.getViewType().equals("LAUNCHER");
    }

    /**
     * Undoes attachListeners and the window-focus listener added in onCreateView, which needs API
     * 18 both when added and when removed. Clearing anchorView means a second call only repeats
     * the container step.
     */
    private void detachListeners() {
        if (anchorView != null) {
            if (attachListener != null) {
                anchorView.removeOnAttachStateChangeListener(attachListener);
            }
            anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && container != null) {
            container.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
        attachListener = null;
        anchorView = null;
    }

    abstract OverlayView createPromotionView(ElementConfig viewSettings);

    @Override
    public void onBroadcastEvent(String key, Bundle params) {
        SdkLog.logDebug("onBroadcastEvent() called with key: %s", key);
        if (key.equals("walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED")) {
            showing = false;
        } else if (key.equals("walkme.sdk.PROMOTION_CALL_DISMISS")) {
            dismiss(false);
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    @Override
    public void onElementClicked(WebElement event) {

    }

    @Override
    public void onElementFound(WebElement foundEvent) {

    }

    @Override
    public void onElementVisibilityChanged(WebElement event) {
        // Only a switch to GONE acts: the element is untracked, the fragment fades out and the
        // listener gets onDetached. Other visibility states are ignored.
        if (event != null && event.getVisibleState() == View.GONE) {
            JsBridgeManager.getInstance().untrackElement(event.getElemKey(), this);
            dismiss(true);
            if (listener != null) {
                listener.onDetached();
            }
        }
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    abstract void bindPromotionView(OverlayView promotionView, ElementConfig viewSettings);

    // Places the promotion above, below or in the middle depending on where the anchor sits on screen
    protected void updateLayoutPosition(ElementConfig viewSettings, SpotlightGeometry viewMeta) {
        // For EditText anchors only the ratio counts: top 300 on a 1600 px screen gives 0.1875, so
        // "middle". Other anchors compare the space above with the space below: top 1000, bottom
        // 1100 and height 1600 give 1000 > 500, so "top".
        int anchorTop = viewMeta.getAnchorTop();
        int height = viewMeta.getScreenHeight();
        float ratio = (float) anchorTop / height;
        if (viewMeta.getAnchorView() instanceof EditText) {
            if (ratio < 0.25f) {
                viewSettings.setTarget("middle");
            } else {
                viewSettings.setTarget("top");
            }
        } else if (anchorTop > viewMeta.getScreenHeight() - viewMeta.getAnchorBottom()) {
            viewSettings.setTarget("top");
        } else {
            viewSettings.setTarget("bottom");
        }
    }

    /**
     * Visible with step data draws the subclass's spotlight drawable and keeps it in viewMetrics.
     * Visible without step data uses the plain overlay colour, and hidden means transparent, both
     * leaving viewMetrics unset. Placement is only computed when step data exists.
     */
    protected void setupBackground(ViewGroup view) {
        if (viewSettings.isVisible()) {
            if (config.getElementMeta() != null) {
                viewMetrics = createViewMetrics();
                ViewUtils.setBackgroundCompat(view, viewMetrics);
            } else {
                view.setBackgroundColor(Theme.colorOverlay);
            }
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        if (config.getElementMeta() != null) {
            updateLayoutPosition(viewSettings, config.getElementMeta().getTargetView());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    abstract void addPromotionView(RelativeLayout container) throws ViewStyleException;

    abstract void onPromotionAttached(RelativeLayout container, OverlayView promotionView);

    @Override
    public void onKeyboardToggled(boolean isVisible) {

    }

    /**
     * The checks run in order and log the first failure. Landscape rejects only non-dismissable
     * views.
     */
    protected boolean canShow(OverlayView promotionView) {
        if (promotionView == null) {
            SdkLog.logDebug("onCreateView() stopped. promotion is null.");
        } else if (ViewUtils.isLandscape((Context) getActivity()) && !promotionView.isDismissable()) {
            SdkLog.logDebug("onCreateView() stopped. promotions isn't supported in landscape (screen currently in landscape).");
        } else if (!promotionView.isCreatedSuccessfully()) {
            SdkLog.logDebug("onCreateView() stopped. %s returned false.", "promotionView.wasCreatedSuccessfully()");
        } else {
            return true;
        }
        return false;
    }

    abstract SpotlightDrawable createViewMetrics();

    /**
     * The background is applied before the view is created. If canShow fails, the container keeps
     * its background but gets no child, while promotionView still holds the rejected or null view.
     */
    protected void layoutPromotion(RelativeLayout container) throws ViewStyleException {
        setupBackground(container);
        promotionView = createPromotionView(viewSettings);

        if (!canShow(promotionView)) {
            return;
        }

        bindPromotionView(promotionView, viewSettings);
        container.addView(promotionView);
    }

    /**
     * dismiss sends onRemoved, the dismiss broadcast adds onDismissed, a detached anchor or a GONE
     * element sends onDetached, and onResume sends onResumed.
     */
    public interface PromotionListener {
        void onResumed();

        void onRemoved();

        void onDismissed();

        void onDetached();
    }

    /**
     * The fragment transaction is skipped while the activity is finishing or destroyed.
     * isDestroyed is only consulted on API 17 and up. showing is still cleared and onRemoved still
     * sent when the transaction is skipped. Any exception is logged, and the steps after it do not
     * run.
     */
    public void dismiss(boolean animate) {
        try {
            detachListeners();
            if (!getActivity().isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed())) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (animate) {
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                }
                ft.remove(this);
                // Allowing state loss lets the removal commit even after the activity has saved
                // its state.
                ft.commitAllowingStateLoss();
            }

            showing = false;
            if (listener != null) {
                listener.onRemoved();
            }
        } catch (Exception ex) {
            SdkLog.logError("onBroadcastEvent() trying to remove promotion error: %s", ex.getMessage());
        }
    }

    @Override
    public void onElementFocusOut(WebElement element) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        showing = true;
        try {
            if (config == null) {
                dismiss(false);
                return null;
            }

            this.container = createContainer(config.getScreenPoint());
            viewSettings = ViewStyleParser.parseStyle(config.getPromotionJson());

            addPromotionView(this.container);

            onPromotionAttached(this.container, promotionView);

            SdkLog.logDebug("=======PROMOTION - %d - is on screen ==========", config.getPromotion().getId());

            if (hasWebView) {
                // A failure while tracking the web element is only logged and does not abort
                // creating the view.
                try {
                    currentEvent = config.getElementMeta().getViewMatcher().getWebElement();
                    JsBridgeManager.getInstance().trackElement(currentEvent, this);
                    // Only input elements also watch the keyboard and window focus, which
                    // WebPromotionFragment uses to dismiss its focus handler.
                    if (currentEvent.isInputType()) {
                        KeyboardVisibilityWatcher.addListener(new WeakReference<>(getActivity()), this);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            this.container.getViewTreeObserver().addOnWindowFocusChangeListener(this);
                        }
                    }
                } catch (Exception e) {
                    SdkLog.logError(e.toString());
                }
            }

            // Only these two subclasses follow their anchor view's position and detachment.
            if (this instanceof TargetView || this instanceof WebPromotionFragment) {
                View view = config.getElementMeta().getTargetView().getAnchorView();
                if (view != null) {
                    anchorView = view;
                    anchorLocation = ViewLocationUtils.getLocationOnScreen(anchorView);
                    attachListeners(view);
                }
            }

            EventBus.getInstance().register(this, "walkme.sdk.PROMOTION_CALL_DISMISS", "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED");
            // The container becomes the root view only after every earlier step has succeeded.
            rootView = this.container;
        } catch (Exception e) {
            SdkLog.logError("Events.BUS_KEY_PROMOTION_DESTROYED sent from ABPromotionFragment onCreateView method Exception: " + e.toString());

            EventBus.getInstance().send("walkme.sdk.PROMOTION_DESTROYED", null);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            showing = false;
            detachListeners();
            KeyboardVisibilityWatcher.removeListener(this);
            if (currentEvent != null) {
                JsBridgeManager.getInstance().untrackElement(currentEvent.getElemKey(), this);
            }
            super.onDestroyView();
            EventBus.getInstance().unregister(this);
            EventBus.getInstance().send("walkme.sdk.PROMOTION_DESTROYED", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResumed();
        }
    }
}

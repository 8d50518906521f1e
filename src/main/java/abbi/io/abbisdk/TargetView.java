/*
 * Shows a promotion as a tooltip attached to a native target view or a web element.
 * addPromotionView starts a 100 ms location timer that waits until the target stops moving. The
 * timer then adds each configured tooltip, mask, backcover or promotion component on the main
 * thread. The tooltip path chooses an arrow gravity and styles a Bubble tooltip from the
 * call-to-action. Touch, keyboard, focus and JS bridge callbacks keep the tooltip's bounds and
 * visibility current and clear the promotion once the target is used. onPause hides the tooltip
 * and starts a 30 s dismiss timer; resume, dismissal and view destruction cancel timers.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Promotion fragment that shows a tooltip bound to a target view.
 */
public class TargetView extends BasePromotionFragment implements TouchEventListener, Bubble.Listener, Bubble.StateListener, WMJsBridgeInterface.ElementListener {

    /**
     * Runs the location polling task on its own thread; set by startLocationWatch and cleared to
     * null by stopLocationWatch.
     */
    private Timer locationTimer;
    /**
     * Created in onPause and cancelled, then nulled, by detachListeners.
     */
    private Timer dismissTimer;
    private Bubble.Tooltip tooltip;
    /**
     * Current view recorded in onResume; the dismiss timer compares against it to tell whether the
     * screen changed while paused.
     */
    private String lastSessionId;
    /**
     * Starts as TOP and is only ever changed to BOTTOM, by setInitialTooltipGravity.
     */
    private Bubble.ArrowDirection tooltipGravity = Bubble.ArrowDirection.TOP;
    /**
     * While true, dispatchTouchEvent ignores further touches; it takes the results returned by the
     * touch handlers.
     */
    private boolean touchHandled = false;
    /**
     * Count of consecutive location checks that found the target unmoved.
     */
    private int stableCount = 0;


    /**
     * Without a call-to-action the tooltip is built with only the overlay, if any. Otherwise the
     * primary action's padding, font size, background and font family are used. The secondary
     * action fills in only where the primary has 0 or null.
     */
    private void showTooltip(CtaPojo ctaPojo, OverlayView overlay) {

        int maxPadding = 60;

        if(ctaPojo == null) {
            createTooltip(overlay != null, null, 0, null, 0, null, overlay);
            return;
        }

        // When an overlay view is supplied it becomes the tooltip content, so the title text is
        // dropped.
        String text = overlay != null ? null : ctaPojo.getTitle();

        int bottomPadding = ctaPojo.getPrimaryAction().getPaddingBottom();
        if((bottomPadding == 0) && ctaPojo.getSecondaryAction().getPaddingBottom() != 0) {
            bottomPadding = ctaPojo.getSecondaryAction().getPaddingBottom();

            // The 60 cap applies only to padding taken from the secondary action: primary 0 with
            // secondary 80 gives 60, while a primary value of 80 is kept.
            if(bottomPadding > maxPadding) {
                bottomPadding = maxPadding;
            }
        }

        int textSize = ctaPojo.getPrimaryAction().getFontSize();
        if((textSize == 0) && ctaPojo.getSecondaryAction().getFontSize() != 0) {
            textSize = ctaPojo.getSecondaryAction().getFontSize();
        }

        String backColor = ctaPojo.getPrimaryAction().getBackgroundColor();
        if((backColor == null) && ctaPojo.getSecondaryAction().getBackgroundColor() != null) {
            backColor = ctaPojo.getSecondaryAction().getBackgroundColor();
        }



        // The subtitle value carries the font family passed to the tooltip.
        String fontFamily = ctaPojo.getPrimaryAction().getSubtitle();
        if((fontFamily == null) && ctaPojo.getSecondaryAction().getSubtitle() != null) {
            fontFamily = ctaPojo.getSecondaryAction().getSubtitle();
        }

        createTooltip(overlay != null, text, bottomPadding, backColor, textSize, fontFamily, overlay);
    }

    private void updateTooltipBounds(RectF frame) {
        // Casting truncates each edge, so a left of 10.7 becomes 10; createTooltip instead rounds
        // the web element's frame.
        if(frame != null && tooltip != null)
            tooltip.updateTargetRect(new Rect((int)frame.left,(int)frame.top,(int)frame.right,(int)frame.bottom));
    }

    /**
     * Adds the promotion view to the root layout.
     *
     * @param layout
     *            Base layout.
     * @param module
     *            JSON module.
     */
    private void addPromotion(RelativeLayout layout, ComponentPojo module) {
        // The module's owner config, not the fragment's own config, drives the view and its close
        // button.
        ElementConfig config = module.getData().getOwner();

        OverlayView child = createPromotionView(config);

        // A view that canShow rejects is neither bound nor added.
        if(!canShow(child)) return;

        bindPromotionView(child, config);
        layout.addView(child);
    }

    private void setTooltipVisibility(Boolean visibility) {
        // INVISIBLE keeps the tooltip's layout space, unlike GONE; the only caller passes a
        // primitive result, so unboxing never meets null.
        if(tooltip != null)
            tooltip.setTooltipVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    private void createTooltip(final boolean createView, final String text, final int bottomPadding, final String backColor, final int textSize, final String fontFamily, final OverlayView overlayView) {

        // A detached fragment has no activity, so no tooltip is built.
        if(getActivity() == null) return;

        // Building the Bubble touches views, so the work is posted to the UI thread; the tooltip
        // field is assigned only when this runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalkthroughStep step = config.getElementMeta();
                View view = step.getTargetView().getAnchorView();

                // A WebView anchor is not passed as the anchor view; positioning then relies on
                // the element's rect.
                View outView = view instanceof WebView ? null : view;
                Rect outlineRect = null;

                // For web content the element frame is rounded to whole pixels; for a native
                // anchor its screen rect is used; otherwise the target rect stays null.
                if(hasWebView && step.getViewMatcher() != null &&
                        step.getViewMatcher().getWebElement() != null) {
                    RectF frame = step.getViewMatcher().getWebElement().getElemFrame();
                    outlineRect = new Rect();
                    frame.round(outlineRect);
                } else if(outView != null) {
                    outlineRect = ViewUtils.getScreenRect(view);
                }


                // Replaces the tooltip reference; this fragment receives both the state and the
                // general listener callbacks.
                tooltip = Bubble.build(getActivity(),
                        new Bubble.BubbleStyle(101)
                                .setContentView(createView ? overlayView : null, true)
                                .setAnchor(outView, tooltipGravity)
                                .setTargetRect(outlineRect)
                                .setAnimation(new Bubble.Animation().configure(true, true), 0)
                                .setDismissOnTouch(false)
                                .setPromotionConfig(config)
                                .setText(text)
                                .setBottomPadding(bottomPadding)
                                .setTextSize(textSize)
                                .setFontFamily(fontFamily)
                                .setBackground(backColor)
                                .setDuration(300)
                                .setShadow(true)
                                .setPrimaryColor(Theme.colorBlueAlt)
                                .setHideDelay(400)
                                .setStateListener(TargetView.this)
                                .setListener(TargetView.this)
                                .build());

                tooltip.show();
            }
        });
    }

    /**
     * Adds a mask.
     *
     * @param root
     *            Base layout.
     * @param module
     *            JSON module.
     */
    private void addMask(RelativeLayout root, ComponentPojo module) {
        int color;

        // This local config is the module's owner; this.config below is the fragment's own
        // configuration.
        ElementConfig config = module.getData().getOwner();
        String colorHex = config.getBackgroundColor();

        // The color is only used when the fragment's step metadata is null; otherwise the root
        // gets a spotlight drawable around the target. Color.parseColor throws
        // IllegalArgumentException for unparseable text.
        if (colorHex != null) {
            color = Color.parseColor(colorHex);
        } else {
            color = Theme.colorOverlay;
        }

        if(this.config.getElementMeta() != null) {
            ViewUtils.setBackgroundCompat(root, createViewMetrics());
        } else {
            root.setBackgroundColor(color);
        }
    }

    private void startLocationWatch(final RelativeLayout layout) {
        // TimerTask runs on the Timer's background thread, which is why adding the overlays is
        // posted to the main looper below.
        locationTimer = new Timer();
        locationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    int[] location = config.getTargetLocation();

                    // An unchanged reading raises stableCount and any movement resets it to 0;
                    // each reading becomes the new reference. If the first reading already
                    // matches, checks at 100, 200, 300 and 400 ms bring the count to 4 and the
                    // overlays are added.
                    if(location[0] == anchorLocation[0] && location[1] == anchorLocation[1]) {
                        SdkLog.logDebug("TargetView: Location: X: " + location[0] + " , Y: " + location[1] + " , from: " + locationTimer.toString());
                        stableCount++;
                    } else {
                        SdkLog.logDebug("TargetView: Location Changed: X: " + location[0] + " , Y: " + location[1] + " , from: " + locationTimer.toString());
                        stableCount = 0;
                    }

                    anchorLocation[0] = location[0];
                    anchorLocation[1] = location[1];

                    // location stayed the same for more than three checks, overlays can be drawn now
                    if(stableCount > 3) {
                        // Cancelling first keeps later ticks from scheduling addOverlays again.
                        stopLocationWatch();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have detached while the post was queued.
                                if(getActivity() != null)
                                    addOverlays(layout);
                            }
                        });
                    }

                } catch (Exception ex) {
                    // Exceptions are caught inside the task, so they are logged and polling
                    // continues.
                    SdkLog.logError(ex.toString(), new Object[0]);
                }
            }
        }, 100, 100);
    }

    /**
     * Adds a backcover.
     *
     * @param layout
     *            Base layout.
     * @param module
     *            JSON module.
     */
    private void addBackcover(RelativeLayout layout, ComponentPojo module) {
        ElementConfig config = module.getData().getOwner();
        RelativeLayout backcover = new RelativeLayout(getActivity());

        ViewGroup.LayoutParams params = backcover.getLayoutParams();

        // a freshly created view has no layout params yet
        if (params == null) {
            params = new RelativeLayout.LayoutParams(config.getWidth(), config.getHeight());
        }

        params.height = config.getHeight();
        params.width = config.getWidth();

        backcover.setLayoutParams(params);

        String colorHex = config.getBackgroundColor();
        int color;

        if (colorHex != null) {
            color = Color.parseColor(colorHex);
        } else {
            color = Theme.colorOverlay;
        }

        backcover.setBackgroundColor(color);
        // Alpha comes straight from the module config.
        backcover.setAlpha((float) config.getAlpha());

        layout.addView(backcover);

        // Only interactive (not blocked) modules get a close button, wired to the fragment's
        // promotion and step.
        if (config.isInteractive()) {
            UiGenerator.addCloseButton(backcover, this.config.getPromotion(),
                    viewSettings.isVisible(), this.config.getElementMeta(), true);
        }
    }

    private void addOverlays(RelativeLayout layout) {
        // Components are added in list order, so later ones sit above earlier ones in the layout;
        // types other than the four cases are skipped.
        for (ComponentPojo component : config.getComponents()) {
            switch (component.getType()) {
                case "tooltip":
                    addTooltip(layout, component);
                    break;
                case "mask":
                    addMask(layout, component);
                    break;
                case "backcover":
                    addBackcover(layout, component);
                    break;
                case "promotion":
                    addPromotion(layout, component);
                    break;
            }
        }
    }

    private void addTooltip(RelativeLayout layout, ComponentPojo component) {
        OverlayView view = null;
        CtaPojo cta = null;

        // The shared view settings are set to hidden; isVisible() from them is later passed to
        // close buttons, the promotion link and the step action handler.
        viewSettings.setVisible("false");

        // Multi-content data gets a promotion view as tooltip content plus the first item whose
        // subtitle is "text"; other data uses its first item, which must exist.
        if(component.getData().isMultiContent()) {
            ElementConfig config = component.getData().getOwner();

            view = createPromotionView(config);

            for(CtaPojo data : component.getData().getItems()) {
                if(data.getSubtitle().equals("text")) {
                    cta = data;
                    break;
                }
            }

        } else {
            cta = component.getData().getItems().get(0);
        }

        if(cta != null) {
            // copy content padding and font size settings defined in tooltip ruleset
            cta.setSecondaryAction(component.getData().getOwner());
        }

        // Gravity is chosen before showTooltip, because createTooltip reads tooltipGravity when
        // anchoring the Bubble.
        setInitialTooltipGravity();
        showTooltip(cta, view);
    }

    private void startDismissTimer() {
        dismissTimer = new Timer();
        dismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After 30 s and then every 30 s, a paused fragment whose screen changed since
                // onResume broadcasts a dismiss request with the step's promotion id and hides its
                // tooltip.
                if (!isResumed() && isTargetChanged()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("walkme.sdk.WALKTHROUGH_CALL_DISMISS", config.getElementMeta().getPromotionId());
                    EventBus.getInstance().send("walkme.sdk.WALKTHROUGH_CALL_DISMISS", bundle);
                    hideTooltip();
                }
            }
        }, 30000, 30000);
    }

    private boolean isTargetChanged() {
        // Requires lastSessionId from onResume; a null value would throw here.
        return !lastSessionId.equals(ScreenTracker.getInstance().getCurrentView());
    }

    private void setInitialTooltipGravity() {
        // 177 is the assumed tooltip height when no tooltip exists yet or it reports a height of
        // 0.
        final int defaultHeight = 177;
        int tooltipHeight = defaultHeight;

        int[] targetLocation = config.getTargetLocation();

        if(tooltip != null) {
            tooltipHeight = tooltip.getTooltipHeight() > 0 ? tooltip.getTooltipHeight() : defaultHeight;
        }

        if (config.isCacheable()) {
            int[] scrollLocation = config.getScrollLocation();

            // For cacheable configs BOTTOM is chosen when the target lies within a tooltip height
            // of the scroll position or above it: scroll y 500 and target y 400 give |100| < 177,
            // so BOTTOM.
            if((Math.abs(scrollLocation[1] - targetLocation[1]) < tooltipHeight) || (scrollLocation[1] - targetLocation[1]) > 0) {
                tooltipGravity = Bubble.ArrowDirection.BOTTOM;
            }
        } else if (UiHelper.hasEmptyActionBar(getActivity())) {
            // Action bar height comes from the bar's view group, then the support action bar, then
            // a 56 dp fallback; a target at y 300 under a 168-pixel bar leaves 132 < 177 and gets
            // BOTTOM.
            ViewGroup actionBarGroup = ViewUtils.getActionBarGroup(getActivity());
            int actionBarHeight = actionBarGroup != null ? actionBarGroup.getHeight() : 0;

            if (actionBarHeight == 0) {
                // A non-AppCompat activity or a missing support bar ends in the catch and leaves
                // the height at 0 for the fallback.
                try {
                    actionBarHeight = ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight();
                } catch (Exception e) {
                    SdkLog.logError("setInitialTooltipGravity: Type cast exception: " + e, new Object[0]);
                }
            }

            if (actionBarHeight == 0)
                actionBarHeight = ViewUtils.dpToPxWithContext(getActivity(), 56);
            if((targetLocation[1] - actionBarHeight) < tooltipHeight) {
                tooltipGravity = Bubble.ArrowDirection.BOTTOM;
            }
        }
    }

    private void hideTooltip() {
        // Tooltip removal is posted to the main thread, while the dismiss and location timers stop
        // at once.
        removeTooltip();
        stopTimers();

        if (hasWebView && config != null &&
                config.getElementMeta() != null &&
                config.getElementMeta().getViewMatcher() != null) {

            WebElement event = config.getElementMeta().getViewMatcher().getWebElement();

            // Untracking the element stops further JS bridge callbacks for it to this fragment.
            if(event != null)
                JsBridgeManager.getInstance().untrackElement(event.getElemKey(), this);
        }
    }

    private void stopTimers() {
        // detachListeners only cancels the dismiss timer.
        detachListeners();
        stopLocationWatch();
    }

    private void updateTouchState() {
        if (focusHelper instanceof TargetTouchHandler) {
            // touchHandled takes the handler's result, so a true result makes dispatchTouchEvent
            // ignore later touches.
            touchHandled = ((TargetTouchHandler) focusHelper).clearCurrentPromotion();
        }
    }

    @Override
    protected OverlayView createPromotionView(ElementConfig config) {
        // Passes both the fragment's config and the module's config, with the flag set to true.
        return PromotionViewFactory.createViewWithFlag(getActivity(), this.config, config, true);
    }

    @Override
    public void onElementFound(WebElement element) {
        super.onElementFound(element);
        // Moves the tooltip's target to the element's latest frame.
        updateTooltipBounds(element.getElemFrame());
    }

    @Override
    void bindPromotionView(OverlayView data, ElementConfig config) {
        if (config.isInteractive()) {
            UiGenerator.addCloseButton(data, this.config.getPromotion(), viewSettings.isVisible(), this.config.getElementMeta(), true);
        }
    }

    @Override
    public void onTooltipFailed(Bubble.Tooltip tooltip) {
        SdkLog.logError("TargetView: onTooltipFailed callback", new Object[0]);
    }

    @Override
    public void onTooltipPositioned(final Bubble.Tooltip tooltip, boolean ltr, boolean rtl) {
        // When the tooltip is positioned, the current walkthrough's index is set to this step and
        // the walkthrough is marked finished.
        WalkthroughHolder walkthrough = PromotionDecider.getInstance().getCurrentWalkthrough();
        walkthrough.setCurrentIndex(config.getElementMeta().getIndexInWalkthrough());
        walkthrough.markFinished();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Web view targets skip native touch handling; their clicks and focus changes arrive
        // through the element callbacks.
        if (focusHelper == null || touchHandled || hasWebView)
            return;

        // Only the two known handler types are forwarded; any other helper leaves touchHandled
        // unchanged.
        if (focusHelper instanceof TargetTouchHandler) {
            touchHandled = ((TargetTouchHandler) focusHelper).onTouchEvent(ev);
        } else if (focusHelper instanceof EditTextHandler) {
            touchHandled = ((EditTextHandler) focusHelper).handleTouch(ev);
        }
    }

    public void attachListeners(View target) {
        // The cast requires a non-null focusHelper to be a TargetTouchHandler.
        if (focusHelper != null)
            ((TargetTouchHandler) focusHelper).attach(target);
    }

    @Override
    protected void addPromotionView(RelativeLayout root) throws ViewStyleException {
        // Skippable configs never start the location watch, so addOverlays is not reached from
        // here.
        if (!config.isSkippable())
            startLocationWatch(root);
    }

    @Override
    void onPromotionAttached(RelativeLayout layout, OverlayView promotionView) {
        // The link is made against the step's anchor view and the fragment's promotion type, and
        // becomes the focusHelper that receives touches.
        focusHelper = PromotionLinkManager.getInstance().addLinkWithOptions(config,
                null, viewSettings.isVisible(), config.getElementMeta().getTargetView().getAnchorView(), true,
                config.getPromotionType(), true, false);
    }

    @Override
    public void dismiss(boolean stopMonitoringView) {
        // Hides the tooltip and stops the timers before the base class dismisses.
        hideTooltip();
        super.dismiss(stopMonitoringView);
    }

    @Override
    @NonNull
    protected SpotlightDrawable createViewMetrics() {
        return new SpotlightDrawable(config.getElementMeta().getTargetView());
    }

    @Override
    public void onElementClicked(WebElement element) {
        super.onElementClicked(element);

        // Input elements stay tracked; their promotion is cleared on focus-out or when the window
        // regains focus instead.
        if (!currentEvent.isInputType()) {
            JsBridgeManager.getInstance().untrackElement(element.getElemKey(), this);
            updateTouchState();
        }
    }

    @Override
    public void onTooltipShown(Bubble.Tooltip tooltip) {
        SdkLog.logDebug("TargetView: onTooltipShown callback");
    }

    @Override
    public void onKeyboardToggled(boolean opened) {
        super.onKeyboardToggled(opened);
        // The first toggle is ignored; after that, closing the keyboard while the tooltip is shown
        // clears the promotion.
        if (!firstFocus && tooltip != null && tooltip.isShown() && !opened) {
            updateTouchState();
        }

        // Cleared on every call, so only the very first toggle is skipped.
        firstFocus = false;
    }

    public void detachListeners() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
    }

    @Override
    public void onElementFocusOut(WebElement element) {
        super.onElementFocusOut(element);

        if (element.isInputType())
            updateTouchState();
    }



    @Override
    public void onTooltipHidden(Bubble.Tooltip tooltip) {
        SdkLog.logDebug("TargetView: onTooltipHidden callback");
    }

    public void removeTooltip() {
        // Runs later on the main thread and acts on whichever tooltip is current then; the field
        // itself is not cleared.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(tooltip != null) {
                    SdkLog.logDebug("tooltip removed");
                    tooltip.hide();
                    tooltip.remove();
                }
            }
        });
    }

    @Override
    public void onElementVisibilityChanged(WebElement element) {
        super.onElementVisibilityChanged(element);
        // Shown only for a non-null element whose visible state is VISIBLE.
        setTooltipVisibility(element != null && element.getVisibleState() == View.VISIBLE);
    }

    public void stopLocationWatch() {
        if(locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Without a config the fragment dismisses itself and returns no view; otherwise it
        // registers for app lifecycle events.
        if (config == null) {
            dismiss(false);
            return null;
        } else {
            AppLifecycleTracker.getInstance().setListener(this);
        }

        if(layout != null) {
            // Raises the layout above sibling views at the same elevation and tags it.
            ViewCompat.setTranslationZ(layout, 1.0f);
            layout.setTag("WALKME_TRANSPARENT_VIEW");
            return layout;
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the dismiss and location timers so neither task runs after the view is gone.
        stopTimers();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (tooltip != null)
            tooltip.hide();

        AppLifecycleTracker.getInstance().clearListener();
        // Each pause starts a new dismiss timer; onResume cancels it.
        startDismissTimer();
    }


    @Override
    public boolean onPreDraw() {
        // Only WebView anchors are tracked here; native anchors are skipped.
        if (anchorView != null && anchorView instanceof WebView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);

            if (!Arrays.equals(anchorLocation, location)) {
                // frame of the current element
                RectF frame = currentEvent.getElemFrame();

                // calculate and apply delta
                frame.offset(0, location[1] - anchorLocation[1]);

                // Only the vertical change is applied: an anchor moving from y 200 to y 150 shifts
                // the frame by -50 before the tooltip bounds are updated.
                updateTooltipBounds(frame);

                // A copy is stored so the next draw compares against this position.
                anchorLocation = Arrays.copyOf(location, location.length);
            }
        }

        return super.onPreDraw();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLifecycleTracker.getInstance().setListener(this);
        // Cancels the dismiss timer started by the last onPause.
        detachListeners();
        try {
            WalkthroughStep step = config.getElementMeta();
            // Returning here also skips recording lastSessionId and resuming the tooltip below.
            if(step == null) return;
            View outView = step.getTargetView().getAnchorView();
            // EditText anchors get a step action handler created again on each resume.
            if (outView != null && outView instanceof EditText) {
                StepActionHandler.create(outView, config.getPromotionType(), step.getCallToAction(), step, viewSettings.isVisible(), true, false);
            }

        } catch (Exception e) {
            SdkLog.logError(e.toString(), new Object[0]);
        }

        lastSessionId = ScreenTracker.getInstance().getCurrentView();

        if(tooltip != null)
            tooltip.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining window focus while the current element is an input clears the promotion.
        if (hasFocus && currentEvent.isInputType()) {
            updateTouchState();
        }
    }




}

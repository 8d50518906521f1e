/*
 * Shows a draggable floating bubble in its own TYPE_TOAST window, plus two full-screen overlay
 * windows, so the user can start a capture or pick a region of the app's screen. Touches on the
 * bubble or its container go through onTouch to onBubbleDrag. That method moves the window, and on
 * a short still tap it acts on flags that onBubbleTouched or onRegionTouched set beforehand. In
 * region mode the CropView overlay feeds dispatchTouch, which uses ViewFinder to find the app view
 * under the crop rectangle and draws a translucent box over it. The confirm and cancel buttons
 * then report through CaptureRegionCallback, so setCallback must run before the overlay is first
 * shown. refreshLayouts adds the three windows and attachViews removes them, both on the main
 * thread.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Acts as the touch listener for the bubble view, the region toggle and the bubble container, so
 * all their gestures share the flag fields below.
 */
public class PowerModeBubble implements FloatingBubbleView.BubbleTouchListener, RegionToggleView.RegionTouchListener, View.OnTouchListener {
    /**
     * Computed once when the class loads, as 70dp in pixels; the bubble's diameter and the sizes
     * of the region panel buttons are derived from it.
     */
    public static int bubbleSize = ViewUtils.dpToPx(70);
    /**
     * Only ever 0 in this class, so createRegionContainer takes the 40-pixel left-padding branch.
     */
    private int side = 0;
    private int captureMode;
    private TextView countdownText;
    private CaptureRegionCallback callback;
    private CropView touchOverlay;
    private ViewFinder viewFinder;
    private View highlightView;
    /**
     * Set by onRegionTouched and consumed on the next ACTION_UP, where it toggles region mode.
     */
    private boolean captureRequested = false;
    /**
     * Set by onBubbleTouched and consumed on the next ACTION_UP, where it starts a capture; it is
     * checked before captureRequested.
     */
    private boolean captureArmed = false;
    private final CaptureStartListener listener;
    /**
     * True only while setOverlayVisible last received VISIBLE; refreshLayouts reads it to decide
     * whether re-added overlays stay hidden.
     */
    private boolean capturing = false;
    /**
     * While true, taps neither start a capture nor toggle region mode; onDismissRegion,
     * onCaptureStepFinished and setBubbleState(0) clear it.
     */
    private boolean capturePending;
    private WindowManager windowManager;
    private LinearLayout bubbleLayout;
    private FrameLayout overlayRoot;
    /**
     * Window position of the bubble at ACTION_DOWN, the base that drag deltas are added to.
     */
    private float startX;
    private float startY;
    private WindowManager.LayoutParams bubbleParams;
    private final WindowManager.LayoutParams regionParams;
    private final WindowManager.LayoutParams overlayParams;
    /**
     * Holds the application context weakly; it is used only to obtain the WindowManager.
     */
    private final WeakReference contextRef;
    private RegionToggleView captureRegionView;
    private RelativeLayout regionContainer;
    private FrameLayout regionLayer;
    private FloatingBubbleView bubbleView;
    private long touchDownTime;
    private float startRawX;
    private float startRawY;
    /**
     * The caller's context, used to build every view, so views can outlive the weakly held
     * application context.
     */
    private Context context;

    /**
     * Builds the layout params and view trees but adds no window; refreshLayouts must run before
     * anything appears on screen.
     */
    public PowerModeBubble(Context context, CaptureStartListener listener) {
        this.contextRef = new WeakReference(context.getApplicationContext());
        this.listener = listener;
        capturePending = false;
        this.context = context;
        WindowManager.LayoutParams overlayLp = new WindowManager.LayoutParams();
        overlayLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        overlayLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // All three windows use the toast window type, so they float above the app without being
        // part of an activity.
        overlayLp.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable, so key input keeps going to the app window underneath.
        overlayLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        overlayLp.format = PixelFormat.TRANSLUCENT;
        overlayLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        overlayLp.x = 0;
        overlayLp.y = 0;
        overlayRoot = new FrameLayout(context);
        WindowManager.LayoutParams bubbleLp = new WindowManager.LayoutParams();
        bubbleLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bubbleLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bubbleLp.type = WindowManager.LayoutParams.TYPE_TOAST;
        bubbleLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        bubbleLp.format = PixelFormat.TRANSLUCENT;
        bubbleLp.gravity = Gravity.TOP;
        WindowManager.LayoutParams regionLp = new WindowManager.LayoutParams();
        regionLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        regionLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        regionLp.type = WindowManager.LayoutParams.TYPE_TOAST;
        regionLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        regionLp.format = PixelFormat.TRANSLUCENT;
        // The views are built before the params are stored; createRegionContainer already reads
        // side, which its field initializer has set by this point.
        touchOverlay = createTouchOverlay(context);
        bubbleLayout = createBubbleLayout(context);
        windowManager = (WindowManager) ((Context) this.contextRef.get()).getSystemService(Context.WINDOW_SERVICE);
        bubbleParams = bubbleLp;
        regionParams = regionLp;
        overlayParams = overlayLp;
    }

    @NonNull
    private FrameLayout createRegionLayer(Context context) {
        FrameLayout layer = new FrameLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.abbi_walk_me_bubble_space_view);
        layer.setLayoutParams(params);
        regionContainer = createRegionContainer(context);
        layer.addView(regionContainer);
        return layer;
    }

    /**
     * Finds the top app view under the crop rectangle and highlights it. A null result removes the
     * highlight. For a WebView, the JS bridge is asked for the element at the crop centre relative
     * to the WebView. For a native view, the screen position is shifted by the status bar height
     * into overlay coordinates: a view at screen y 300 with a 72-pixel status bar gets a highlight
     * top of 228.
     */
    private void highlightRegion(CropView cropView) {
        View view = viewFinder.findViewAt(cropView.getCalculateRect());
        final int statuBarHeight = ViewUtils.getStatusBarHeight(context);
        if (view == null) {
            overlayRoot.removeView(highlightView);
        } else {
            SdkLog.logDebug("captured view");
            if (view instanceof WebView) {
                int[] webViewXY = new int[2];
                view.getLocationOnScreen(webViewXY);
                final Rect calculateRect = cropView.getCalculateRect();
                final int relativeX = calculateRect.centerX() - webViewXY[0];
                final int relativeY = calculateRect.centerY() - webViewXY[1];
                JsBridgeManager.getInstance().findElementAt(relativeX, relativeY, view,
                        new JsBridgeManager.ElementCallback() {
                            // When no web element is found, the current highlight stays where it
                            // was.
                            @Override
                            public void onNotFound() {

                            }

                            @Override
                            public void onFound(WebElement element) {
                                if (element != null) {
                                    // Web element frames are also shifted up by the status bar
                                    // height, the same as native views.
                                    final RectF elemFrame = element.getElemFrame();
                                    final Rect highlight = new Rect(
                                            (int) elemFrame.left, (int) (elemFrame.top) - statuBarHeight,
                                            (int) (elemFrame.right), (int) (elemFrame.bottom) - statuBarHeight);

                                    showHighlight(highlight);
                                }
                            }
                        });
            } else {
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                final int srcX = xy[0];
                final int srcY = xy[1] - statuBarHeight;
                final Rect highlight = new Rect(srcX, srcY, srcX + view.getWidth(), srcY + view.getHeight());
                showHighlight(highlight);
            }
        }
    }

    /**
     * Touches outside the crop rectangle are ignored. On down and move the lookup runs again, so
     * the highlight follows the crop as it is dragged, and on release the highlight fades from
     * alpha 80 to 40.
     */
    private void dispatchTouch(CropView cropView, MotionEvent event) {
        if (cropView.isTouchInside(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    highlightRegion(cropView);
                    break;
                case MotionEvent.ACTION_UP:
                    highlightView.setBackgroundColor(Color.argb(40, 0, 0, 1));
                    break;
            }
        }
    }

    /**
     * Positions the highlight with a direct layout call rather than layout params, and adds it to
     * overlayRoot only when it is not already shown.
     */
    private void showHighlight(Rect highlight) {
        highlightView.layout(highlight.left, highlight.top, highlight.right, highlight.bottom);
        highlightView.setBackgroundColor(Color.argb(80, 0, 0, 1));
        if (!highlightView.isShown()) {
            overlayRoot.addView(highlightView);
        }
    }

    /**
     * On down, records the window position, the raw touch point and the time. On move, shifts the
     * window by the raw delta: starting at x 100, a finger moving from raw 500 to 560 puts the
     * window at x 160. On up, decides whether the gesture was a tap.
     */
    private void onBubbleDrag(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = bubbleParams.x;
                startY = bubbleParams.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // Only a short tap that did not move the bubble counts as a click
                float i = ViewUtils.calculateMotionDistance(event.getX(), event.getY(), event);
                // A tap needs less than 20 units of motion, release within the tap timeout, and a
                // window that moved less than 20 pixels on each axis. Anything else clears both
                // flags, so a drag never fires an action.
                if (i >= 20 || !ViewUtils.isWithinTapTimeout(touchDownTime) || !isNearlyEqual(bubbleParams.x, startX)
                        || !isNearlyEqual(bubbleParams.y, startY)) {
                    captureArmed = false;
                    captureRequested = false;
                } else if (captureArmed) {
                    // Starting a capture hides the overlays and disables the region toggle.
                    if (!capturePending) {
                        listener.onCaptureStart();
                        setOverlayVisible(View.GONE);
                        captureRegionView.setIsEnabled(false);
                    }

                    captureArmed = false;
                } else if (captureRequested) {
                    if (!capturePending) {
                        // Toggles region mode: if the toggle is enabled, hides the panel and
                        // overlays; otherwise enables it, shows the confirm and cancel buttons and
                        // a freshly reset crop.
                        if (captureRegionView.isEnabled()) {
                            captureRegionView.setIsEnabled(false);
                            regionLayer.setVisibility(View.GONE);
                            regionContainer.setVisibility(View.GONE);

                            setOverlayVisible(View.GONE);
                        } else {
                            captureRegionView.setIsEnabled(true);
                            regionContainer.setVisibility(View.VISIBLE);
                            touchOverlay.reset();
                            setOverlayVisible(View.VISIBLE);
                            // Marks the capture as pending, so another region tap cannot reach the
                            // closing branch until the dismiss button or a caller clears the flag.
                            capturePending = true;
                        }
                    }
                    captureRequested = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                bubbleParams.x = (int) (startX + (event.getRawX() - startRawX));
                bubbleParams.y = (int) (startY + (event.getRawY() - startRawY));
                // The window must be updated through the WindowManager for the new x and y to take
                // effect.
                windowManager.updateViewLayout(bubbleLayout, bubbleParams);
                break;
        }
    }

    /**
     * True when i and f differ by strictly less than 20. For example, 100 and 115 give true, but
     * 100 and 120 give false because every comparison is strict. The two bracketed clauses test
     * the same range from either side.
     */
    private static boolean isNearlyEqual(int i, float f) {
        return (i + 20 > f && f > i - 20) || (f + 20.0f > i && i > f - 20.0f) || i == f;
    }

    @NonNull
    private LinearLayout createBubbleLayout(Context context) {
        bubbleView = createBubble(context);
        bubbleView.setOnTouchListener(this);
        regionLayer = createRegionLayer(context);
        captureRegionView = createCaptureRegionView(context);
        Space space = createSpaceView(context);
        createCountdownText();
        LinearLayout container = createContainer(context);
        container.addView(regionLayer);
        container.addView(captureRegionView);
        container.addView(space);
        container.addView(bubbleView);
        container.addView(countdownText);
        regionLayer.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        return container;
    }

    @NonNull
    private LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOnTouchListener(this);
        container.setClipToPadding(false);
        container.setClipChildren(false);
        container.setPadding(50, 50, 50, 50);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forcing left-to-right layout keeps the child order, with the panel on the left and
            // the bubble on the right, in right-to-left locales.
            container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.setClipToOutline(false);
        }
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @NonNull
    private Space createSpaceView(Context context) {
        Space space = new Space(context);
        space.setId(R.id.abbi_walk_me_bubble_space_view);
        int spaceSize = ViewUtils.dpToPx(40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(spaceSize, spaceSize);
        params.addRule(RelativeLayout.LEFT_OF, R.id.abbi_walk_me_bubble_view);
        space.setLayoutParams(params);
        return space;
    }

    @NonNull
    private RegionToggleView createCaptureRegionView(Context context) {
        RegionToggleView regionView = new RegionToggleView(context, this);
        regionView.setId(R.id.abbi_walk_me_capture_region_view);
        regionView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, bubbleSize);
        params.addRule(RelativeLayout.LEFT_OF, R.id.abbi_walk_me_bubble_space_view);
        regionView.setLayoutParams(params);
        return regionView;
    }

    /**
     * Maps a bubble state to a theme color on a new oval drawable. States 0, 2, 3, 4 and 5 are
     * mapped; any other state returns early and leaves the current background in place.
     */
    private void updateBubbleColor(int state) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);

        String color = null;
        switch (state) {
            case 0:
                color = Theme.colorPrimary;
                break;
            case 2:
            case 3:
                color = Theme.colorOff;
                break;
            case 4:
            case 5:
                color = Theme.colorGreen;
                break;
        }
        if (color == null) return;
        drawable.setColor(Color.parseColor(color));
        drawable.setSize(60, 60);
        ViewUtils.setBackgroundCompat(bubbleView, drawable);
    }

    @NonNull
    private FloatingBubbleView createBubble(Context context) {
        bubbleView = new FloatingBubbleView(context, this);
        bubbleView.setId(R.id.abbi_walk_me_bubble_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bubbleSize, bubbleSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bubbleView.setLayoutParams(params);
        return bubbleView;
    }

    /**
     * If a view lies under the crop, hides the overlay with INVISIBLE, which also clears
     * capturing. It then closes the panel, marks the capture pending and reports coordinates. A
     * WebView gets the crop centre relative to its own origin: crop centre (300, 500) in a WebView
     * at (0, 200) gives (300, 300). Other views get their top-left corner in overlay coordinates.
     * If no view is found, the crop flashes and status text 1 is requested.
     */
    private void onConfirmRegion(CropView cropView) {
        SdkLog.logDebug("Capture region confirm button clicked");
        View view = viewFinder.findViewAt(cropView.getCalculateRect());
        if (view != null) {
            setOverlayVisible(View.INVISIBLE);
            regionContainer.setVisibility(View.GONE);
            captureRegionView.setIsEnabled(false);
            capturePending = true;
            int x, y;
            if (view instanceof WebView) {
                int[] portCords = new int[2];
                view.getLocationOnScreen(portCords);
                final Rect calculateRect = cropView.getCalculateRect();
                x = calculateRect.centerX() - portCords[0];
                y = calculateRect.centerY() - portCords[1];
            } else {
                int[] cl = new int[2];
                view.getLocationOnScreen(cl);
                x = cl[0];
                y = cl[1] - ViewUtils.getStatusBarHeight(context);
            }
            // The flag passed is always false here, and the crop is reset only after the callback
            // has run.
            callback.onCaptureRegionViewTouch(view, x, y, false);
            touchOverlay.reset();
        } else {
            touchOverlay.flashHighlight();
            callback.setStatusBarCapturingRegionText(1);
        }
    }

    @NonNull
    private RelativeLayout createRegionContainer(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        container.setId(R.id.abbi_walk_me_capture_region_view);
        container.setClipToPadding(false);
        container.setClickable(false);
        container.setFocusable(false);
        container.setPadding(0, 40, 50, 40);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, bubbleSize);
        container.setTranslationX(bubbleSize - 60);
        container.setLayoutParams(containerParams);
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewCompat.setElevation(buttonContainer, 12f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(100f);
        drawable.setColor(context.getResources().getColor(android.R.color.white));
        ViewUtils.setBackgroundCompat(buttonContainer, drawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, bubbleSize - 70);
        buttonContainer.setLayoutParams(layoutParams);
        // The rule is added after setLayoutParams but still applies, because it changes the same
        // params object before any layout pass.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonContainer.setGravity(Gravity.CENTER);
        if (side == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                buttonContainer.setPaddingRelative(40, 0, bubbleSize - 50, 0);
            else
                buttonContainer.setPadding(40, 0, bubbleSize - 50, 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                buttonContainer.setPaddingRelative(120, 0, bubbleSize - 50, 0);
            else
                buttonContainer.setPadding(120, 0, bubbleSize - 50, 0);
        }
        // Both buttons share this one params object, so they always get the same size.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(bubbleSize - 80, bubbleSize - 60);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        ImageButton imageButton = new ImageButton(context);
        imageButton.setImageBitmap(AssetsCache.getInstance().getAsset(AssetUrls.approveUrl));
        imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageButton.setLayoutParams(buttonParams);
        imageButton.setBackgroundResource(0);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmRegion(touchOverlay);
            }
        });
        ImageButton cancelButton = new ImageButton(context);
        cancelButton.setImageBitmap(AssetsCache.getInstance().getAsset(AssetUrls.cancelUrl));
        cancelButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cancelButton.setLayoutParams(buttonParams);
        cancelButton.setBackgroundResource(0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDismissRegion();
            }
        });
        buttonContainer.addView(imageButton);
        buttonContainer.addView(cancelButton);
        container.addView(buttonContainer);
        container.setGravity(Gravity.RIGHT);
        return container;
    }

    /**
     * Leaves region mode without reporting a view and clears capturePending, so the next region
     * tap can open it again; status text 0 is requested.
     */
    private void onDismissRegion() {
        SdkLog.logDebug("Capture region dismiss button clicked");
        callback.setStatusBarCapturingRegionText(0);
        setOverlayVisible(View.GONE);
        touchOverlay.reset();
        regionContainer.setVisibility(View.GONE);
        captureRegionView.setIsEnabled(false);
        capturePending = false;
    }

    /**
     * Shows or hides both overlay windows together. VISIBLE discards the old highlight and builds
     * a fresh ViewFinder and highlight view, and it calls the callback, so the callback must
     * already be set. Both GONE and INVISIBLE clear capturing.
     */
    private void setOverlayVisible(int visibility) {
        touchOverlay.setVisibility(visibility);
        overlayRoot.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            capturing = true;
            callback.setStatusBarCapturingRegionText(2);
            overlayRoot.removeView(highlightView);
            viewFinder = new ViewFinder();
            highlightView = new View(context);
        } else {
            capturing = false;
        }
    }

    /**
     * Builds the white round badge next to the bubble, starting with the text "3"; the rounded
     * background is applied only on API 16 and up.
     */
    private void createCountdownText() {
        countdownText = new TextView(context);
        int bubbleSizePx = ViewUtils.dpToPx(25);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bubbleSizePx, bubbleSizePx);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.abbi_walk_me_bubble_view);
        params.setMargins(-ViewUtils.dpToPx(20), ViewUtils.dpToPx(4), 0, 0);
        countdownText.setText("3");
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setTextSize(12);
        countdownText.setTextColor(Color.parseColor(Theme.colorGreen));
        countdownText.setTypeface(null, Typeface.BOLD);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(100f);
        drawable.setColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            countdownText.setBackground(drawable);
        }

        ViewCompat.setElevation(countdownText, 20);
        countdownText.setLayoutParams(params);
    }

    @NonNull
    private CropView createTouchOverlay(Context context) {
        CropView touchOverlay = new CropView(context);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view instanceof CropView) {
                    dispatchTouch((CropView) view, event);
                }
                return false;
            }
        });
        return touchOverlay;
    }

    /**
     * Removes the bubble and both overlay windows on the main thread; refreshLayouts adds them
     * back.
     */
    public void attachViews() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ViewUtils.removeViewSafely(windowManager, bubbleLayout);
                ViewUtils.removeViewSafely(windowManager, overlayRoot);
                ViewUtils.removeViewSafely(windowManager, touchOverlay);
            }
        });
    }

    /**
     * The color change is posted to the main thread, but capturePending is cleared at once on the
     * calling thread when the state is 0, before the posted update runs.
     */
    public void setBubbleState(final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                updateBubbleColor(state);
                bubbleView.setFloatingBubbleState(state);
            }
        });
        if (state == 0) {
            capturePending = false;
        }
    }

    public void setCallback(CaptureRegionCallback callback) {
        this.callback = callback;
    }

    /**
     * The try covers only posting the task; setText runs later, outside it.
     */
    public void setCountdownText(final String text) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    countdownText.setText(text);
                }
            });
        } catch (Exception e) {
            SdkLog.logError(e.getLocalizedMessage());
        }
    }

    /**
     * The confirm and cancel pill is always hidden here, so it appears only after a region tap
     * opens region mode.
     */
    public void setRegionPanelVisible(boolean visible) {
        regionLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        captureRegionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        regionContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBubbleTouched() {
        captureArmed = true;
    }

    /**
     * On the main thread, adds the overlay, then the crop window, then the bubble last, so the
     * bubble stacks above both. If no capture is in progress, the overlays are added hidden.
     * setBubbleState then posts a second task for the color.
     */
    public void refreshLayouts(final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ViewUtils.addViewSafely(windowManager, overlayRoot, overlayParams);
                ViewUtils.addViewSafely(windowManager, touchOverlay, regionParams);
                if (!capturing) {
                    overlayRoot.setVisibility(View.GONE);
                    touchOverlay.setVisibility(View.GONE);
                }
                ViewUtils.addViewSafely(windowManager, bubbleLayout, bubbleParams);
                setBubbleState(state);
            }
        });
    }

    /**
     * Passing true hides the bubble and the overlays. Passing false shows the bubble again, and if
     * region mode was open with a finder, it drops the old highlight and reopens the overlay
     * through setOverlayVisible.
     */
    public void setCaptureButtonVisible(boolean visible) {
        if (visible) {
            SdkLog.logDebug("Capture button hidden");

            bubbleLayout.setVisibility(View.GONE);
            setOverlayVisible(View.GONE);
        } else {
            SdkLog.logDebug("Capture button VISIBLE");
            bubbleLayout.setVisibility(View.VISIBLE);
            if (viewFinder != null && regionContainer != null && regionContainer.getVisibility() == View.VISIBLE) {
                viewFinder = null;
                overlayRoot.removeView(highlightView);
                highlightView = null;
                setOverlayVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRegionTouched() {
        SdkLog.logDebug("Capture region button clicked");
        captureRequested = true;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    /**
     * Clears only the pending flag; the views are left as they are.
     */
    public void onCaptureStepFinished() {
        SdkLog.logDebug("Capture onCaptureRegionStepFinished");
        capturePending = false;
    }

    public void setCountdownVisible(int visibility) {
        countdownText.setVisibility(visibility);
    }

    public int getBubbleState() {
        return bubbleView.getState();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        onBubbleDrag(view, motionEvent);
        return false;
    }

    public interface CaptureStartListener {
        void onCaptureStart();
    }

    /**
     * Receives status codes 0 (dismissed), 1 (no view under the crop) and 2 (overlay shown) from
     * this class.
     */
    public interface CaptureRegionCallback {
        void onCaptureRegionViewTouch(View view, int x, int y, boolean confirmed);

        void setStatusBarCapturingRegionText(int state);
    }
}

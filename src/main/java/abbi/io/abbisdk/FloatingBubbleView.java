/*
 * Draws the SDK's round floating bubble, an 80dp view that shows one indicator at a time: the
 * logo, a loader, the capture, preview, simulate or check icon, or a "REC" label. The constructor
 * builds every child, centres them all on top of each other, and hides all but the logo.
 * setFloatingBubbleState then hides everything and reveals the one child for the requested state.
 * Every touch on the bubble is intercepted and reported through BubbleTouchListener, so its
 * children never receive touch events.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatingBubbleView extends RelativeLayout {

    /**
     * Values accepted by setFloatingBubbleState; any other value hides every child and shows
     * nothing.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_CAPTURE = 2;
    public static final int STATE_REC = 3;
    public static final int STATE_PREVIEW = 4;
    public static final int STATE_SIMULATE = 5;
    public static final int STATE_DONE = 6;

    private int state;
    private final BubbleTouchListener listener;

    public interface BubbleTouchListener {
        void onBubbleTouched();
    }

    private TextView recLabel;
    private ImageView logoView, captureIcon, simulateIcon, previewIcon, checkIcon;
    private ProgressBar loader;
    private Context context;
    /**
     * One LayoutParams instance, 45dp square and centred, shared by the label and every icon built
     * from assets.
     */
    private final LayoutParams iconParams;

    public FloatingBubbleView(Context context, BubbleTouchListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        int size = ViewUtils.dpToPx(45);
        final int bubbleDiameterPx = ViewUtils.dpToPx(80);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bubbleDiameterPx, bubbleDiameterPx);
        setLayoutParams(params);
        // Runs before any child exists: logoView is still null, so only the state is stored and no
        // visibility is touched here.
        setFloatingBubbleState(STATE_NORMAL);
        recLabel = new TextView(context);
        logoView = new ImageView(context);
        captureIcon = new ImageView(context);
        simulateIcon = new ImageView(context);
        previewIcon = new ImageView(context);
        checkIcon = new ImageView(context);
        loader = new ProgressBar(this.context,null, android.R.attr.progressBarStyleLargeInverse);
        // Must be built before the setup calls below, since they all pass iconParams on.
        iconParams = new LayoutParams(size, size);
        iconParams.addRule(CENTER_IN_PARENT);

        int paddingPx = ViewUtils.dpToPx(5);
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Elevation is given in pixels, so the shadow depth does not scale with screen density.
        ViewCompat.setElevation(this, 15);
        // Each icon setup replaces the placeholder ImageView created above with a view from
        // UiHelper.createIcon, so these calls must come before addView or the placeholders would
        // be added instead.
        setupLogo();
        setupLabel();
        setupCaptureIcon();
        setupPreviewIcon();
        setupSimulateIcon();
        setupLoader();
        setupCheckIcon();

        // Later views draw on top, so the loader and checkIcon sit above the logo.
        addView(recLabel);
        addView(captureIcon);
        addView(logoView);
        addView(simulateIcon);
        addView(previewIcon);
        addView(loader);
        addView(checkIcon);

        // The logo is the only child left visible, matching the STATE_NORMAL set above.
        recLabel.setVisibility(GONE);
        captureIcon.setVisibility(GONE);
        simulateIcon.setVisibility(GONE);
        previewIcon.setVisibility(GONE);
        checkIcon.setVisibility(GONE);
        loader.setVisibility(GONE);
    }

    private void setupLogo() {
        logoView = UiHelper.createIcon(3, AssetUrls.logoUrl, iconParams, context);
    }

    private void setupLabel() {
        recLabel.setLayoutParams(iconParams);
        recLabel.setText("REC");
        recLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        recLabel.setTextColor(Color.WHITE);
        recLabel.setGravity(Gravity.CENTER);
        recLabel.setTextSize(15f);
        captureIcon.setPadding (35,35,35,35);
        recLabel.setFocusableInTouchMode(false);
        recLabel.setFocusable(false);
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        listener.onBubbleTouched();
        return true;
    }

    private void setupLoader() {
        try {
            int loaderPaddingPx = ViewUtils.dpToPx(10);
            loader.setIndeterminate(true);
            loader.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            loader.setLayoutParams(params);
            loader.setPadding(loaderPaddingPx, loaderPaddingPx, loaderPaddingPx, loaderPaddingPx);
            // Before Lollipop the indeterminate drawable is tinted white through DrawableCompat;
            // later versions get a white SRC_IN colour filter instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(loader.getIndeterminateDrawable());
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), android.R.color.white));
                loader.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            // A failure here is only logged, leaving the loader with its default colours.
            SdkLog.logError("setLoaderView");
        }
    }

    private void setupCaptureIcon() {
        captureIcon = UiHelper.createIcon(ViewUtils.dpToPx(5), AssetUrls.captureElementUrl, iconParams, context);
    }

    private void setupPreviewIcon() {
        previewIcon = UiHelper.createIcon(ViewUtils.dpToPx(1), AssetUrls.previewIconUrl, iconParams, context);
    }

    private void setupCheckIcon() {
        checkIcon = UiHelper.createIcon(ViewUtils.dpToPx(1), AssetUrls.checkmarkUrl, iconParams, context);
    }

    private void setupSimulateIcon() {
        simulateIcon = UiHelper.createIcon(ViewUtils.dpToPx(1), AssetUrls.simulateIconUrl, iconParams, context);
    }

    /**
     *
     * @param state buble states, options: STATE_NORMAL, STATE_LOADING, STATE_CAPTURE, STATE_PREVIEW, STATE_REC, STATE_SIMULATE, STATE_DONE
     */
    public void setFloatingBubbleState(int state) {
        this.state = state;
        // The null check lets the constructor call this before its children exist; afterwards
        // every child is hidden before one is shown.
        if (logoView != null){
            recLabel.setVisibility(GONE);
            captureIcon.setVisibility(GONE);
            simulateIcon.setVisibility(GONE);
            previewIcon.setVisibility(GONE);
            loader.setVisibility(GONE);
            // The logo and check icon also fade to transparent, so STATE_NORMAL and STATE_DONE
            // fade them back in; the other children only toggle visibility.
            logoView.animate().alpha(0f);
            logoView.setVisibility(GONE);
            checkIcon.animate().alpha(0f);
            checkIcon.setVisibility(GONE);
        }
        switch (state){
            case STATE_NORMAL:
                if (logoView != null){
                    logoView.animate().alpha(1f);
                    logoView.setVisibility(VISIBLE);
                }
                break;
            case STATE_LOADING:
                loader.setVisibility(VISIBLE);
                break;
            case STATE_CAPTURE:
                captureIcon.setVisibility(VISIBLE);
                break;
            case STATE_REC:
                recLabel.setVisibility(VISIBLE);
                break;
            case STATE_PREVIEW:
                previewIcon.setVisibility(VISIBLE);
                break;
            case STATE_SIMULATE:
                simulateIcon.setVisibility(VISIBLE);
                break;
            case STATE_DONE:
                checkIcon.animate().alpha(1f);
                checkIcon.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}

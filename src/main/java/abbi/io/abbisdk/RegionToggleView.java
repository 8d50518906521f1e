/*
 * Shows a 45dp round toggle icon whose background and bitmap reflect an on/off flag: white with
 * the region-on asset when enabled, and the theme's off colour with the region-off asset
 * otherwise. It starts off. Every touch is reported to RegionTouchListener, and the view never
 * changes the flag on touch by itself.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RegionToggleView extends RelativeLayout {

    public interface RegionTouchListener {
        void onRegionTouched();
    }

    private boolean enabled;
    private final RegionTouchListener listener;
    /**
     * One drawable is reused across toggles, and setColor recolours it in place; its 70dp oval
     * size is larger than the 45dp icon.
     */
    private GradientDrawable background;

    private ImageView icon;



    public RegionToggleView(Context context, RegionTouchListener listener) {
        super(context);
        this.listener = listener;
        int size = ViewUtils.dpToPx(45);
        background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        int shadowSize = ViewUtils.dpToPx(70);
        background.setSize(shadowSize, shadowSize);

        icon = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        icon.setLayoutParams(params);

        setIsEnabled(false);
        ViewCompat.setElevation(icon, 12);
        addView(icon);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        listener.onRegionTouched();
        return true;
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
        Bitmap iconBitmap;
        if (enabled) {
            background.setColor(Color.WHITE);
            iconBitmap = AssetsCache.getInstance().getAsset(AssetUrls.regionOnUrl);
        } else {
            background.setColor(Color.parseColor(Theme.colorOff));
            iconBitmap = AssetsCache.getInstance().getAsset(AssetUrls.regionOffUrl);
        }

        ViewUtils.setBackgroundCompat(icon, background);
        // If the asset is missing the previous bitmap stays, so only the background colour
        // reflects the new state.
        if (iconBitmap != null){
            icon.setImageBitmap(iconBitmap);
        }
        else {
            SdkLog.logError("Failed to load capture-image.");
        }
    }
}

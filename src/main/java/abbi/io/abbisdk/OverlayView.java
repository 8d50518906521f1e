/*
 * Base for promotion overlay views. The constructor first stores the walkthrough controller's
 * screen point as its canvas offset, with width and height swapped in landscape when asked to. It
 * then sizes the view from that offset and centres it in its parent. The created-successfully flag
 * starts true; callers can clear it through setWasCreatedSuccessfully.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

public abstract class OverlayView extends RelativeLayout {

    private boolean createdSuccessfully;
    private final WalkthroughController dataPojo;
    private final boolean dismissable;

    public OverlayView(Context context, WalkthroughController dataPojo, boolean landscapeSwap, boolean dismissable) {
        super(context);

        createdSuccessfully = true;
        this.dataPojo = dataPojo;
        this.dismissable = dismissable;
        this.setClickable(false);

        // swap screen width and height for valid offsets when landscape swapping applies
        if(dataPojo.getCanvasOffsetX() >= 0 && dataPojo.getCanvasOffsetY() >= 0 && landscapeSwap && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The test reads the offsets already on the controller before overwriting them; with a
            // screen point of 1080x1920 in landscape the stored offset becomes 1920 by 1080.
            dataPojo.setCanvasOffset(dataPojo.getScreenPoint().y, dataPojo.getScreenPoint().x);
        } else {
            dataPojo.setCanvasOffset(dataPojo.getScreenPoint().x, dataPojo.getScreenPoint().y);
        }

        // Must follow setCanvasOffset, because the layout params are built from the offsets just
        // stored.
        setupLayoutParams();
    }

    private void setupLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.width = getDataPojo().getCanvasOffsetX();
        // Width is the stored X offset as is, while the height passes through
        // ViewUtils.getYRelativeToWindow first.
        params.height = ViewUtils.getYRelativeToWindow(getDataPojo().getCanvasOffsetY());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        setLayoutParams(params);
    }

    public boolean isCreatedSuccessfully() {
        return this.createdSuccessfully;
    }

    public boolean isDismissable() {
        return this.dismissable;
    }

    public WalkthroughController getDataPojo() {
        return this.dataPojo;
    }

    public void setWasCreatedSuccessfully(boolean createdSuccessfully) {
        this.createdSuccessfully = createdSuccessfully;
    }
}

/*
 * Picks and builds the overlay view for a promotion from the view type its controller reports.
 * Before constructing the view, it sets the controller's canvas offset. The two shorter entry
 * points only fill in defaults (offscreen false, no listener) and delegate to the full method. A
 * missing view type or any exception during selection or construction is logged and gives a null
 * result, so callers must handle null.
 */
package abbi.io.abbisdk;

import android.app.Activity;

public class PromotionViewFactory {

    public static OverlayView createView(Activity context, WalkthroughController promotionController, ElementConfig style) {
        return createViewWithFlag(context, promotionController, style, false);
    }

    public static OverlayView createViewWithFlag(Activity context, WalkthroughController promotionController,
                                                 ElementConfig style, boolean offscreen) {
        return createViewWithListener(context, promotionController, style,
                offscreen, null);
    }

    public static OverlayView createViewWithListener(Activity context, WalkthroughController promotionController,
                                                     ElementConfig style, boolean off, TouchEventListener listener) {
        // Stays null if a constructor throws, and the catch below lets that null be returned.
        OverlayView view = null;

        try {
            // A null promotion from the controller throws here, which the catch turns into a
            // logged error and a null result.
            String viewType = promotionController.getPromotion().getViewType();

            if (viewType == null) {
                SdkLog.logError("couldn't find PromotionViewPojo#getViewType(). method stopped.", new Object[0]);
                return null;
            }
            // Each branch sets the canvas offset before calling the view constructor, so the
            // controller already holds it while the view is built. Builder and launcher promotions
            // share the same rounded view, and they are the only branches given the offscreen
            // flag.
            switch (viewType) {
                case "RATE": {
                    promotionController.setCanvasOffset(300, 400);
                    view = new SimpleRateAppPromotion(context, promotionController);
                    break;
                }
                case "RATESIMPLE": {
                    promotionController.setCanvasOffset(300, 200);
                    view = new NativeAlertPromotion(context, promotionController);
                    break;
                }
                case "SOCIALSIMPLE": {
                    promotionController.setCanvasOffset(300, 250);
                    view = new SocialPromoView(context, promotionController);
                    break;
                }
                case "PROMOTION_BUILDER": {
                    promotionController.setCanvasOffset(-1, -1);
                    view = new RoundedPromoView(context, promotionController, style, off);
                    break;
                }
                case "LAUNCHER": {
                    promotionController.setCanvasOffset(-1, -1);
                    view = new RoundedPromoView(context, promotionController, style, off);
                    break;
                }
                case "SURVEY": {
                    promotionController.setCanvasOffset(-1, -1);
                    view = new WebPromoView(context, promotionController, style, null);
                    break;
                }
                case "CUSTOM":
                // CUSTOM and every unrecognized type fall through to the notification bar view.
                // String switches are case-sensitive, so a known type in different casing also
                // lands here.
                default:
                    promotionController.setCanvasOffset(-1, -1);

                    view = new NotificationBarPromotion(context, promotionController);
                    break;
            }
        } catch (Exception e) {
            SdkLog.logError("crashed. error: %s", new Object[]{e.getMessage()});
        }
        return view;
    }
}

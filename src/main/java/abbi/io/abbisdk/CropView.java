/*
 * Lets the user size and move a rectangular selection drawn over the screen, and reports it as a
 * screen rectangle. Four corner points, one per CaptureImage handle at index 0 to 3 (top-left,
 * bottom-left, bottom-right, top-right), start as a 300-pixel square in the middle, and every draw
 * rebuilds cropRect from those points. A touch near a handle drags that corner, clamps it to a
 * minimum size and realigns the other corners from the dragged diagonal; a touch inside the
 * rectangle instead shifts all four handles together. getCalculateRect returns the result offset
 * by the status bar height.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class CropView extends View {

    /**
     * Set on every touch-down; the first move event of a handle drag is ignored and clears this
     * flag, while body drags never read it.
     */
    private boolean skipNextMove = false;
    private Context context;

    private Paint fillPaint;
    private Paint handlePaint;
    private Paint borderPaint;
    private Paint activePaint;

    private Canvas drawCanvas;

    private Point screenSize;

    private Point dragStart;
    private Rect cropRect = new Rect(0,0,0,0);
    /**
     * Chosen on touch-down from the grabbed handle: handles 0 and 2 give DRAGMODE_MOVE, 1 and 3
     * give DRAGMODE_STRETCH; it only decides which diagonal pair the other two corners are
     * realigned from.
     */
    private int dragMode = CropView.DRAGMODE_STRETCH;

    /**
     * Index of the handle being dragged, or -1 when the touch began away from every handle.
     */
    private int activeHandle = 0;

    /**
     * Replaced in initPoints by 40 dp in pixels, the smallest width and height clampHandle allows.
     */
    private int minWidth = 200;
    private int minHeight = 200;

    private Point topLeft;
    private Point bottomRight;
    private Point bottomLeft;
    private Point topRight;
    private ArrayList handles;
    private boolean highlighted;

    private static final int DRAGMODE_MOVE = 1;
    private static final int DRAGMODE_STRETCH = 2;
    public CropView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Keeps the dragged corner at least minWidth and minHeight away from the neighbouring corners
     * that share its edges. Example with minWidth 120: the top-left handle dragged to x 450 while
     * topRight.x is 500 leaves a gap of 50, below 120, so its x is set to 380.
     */
    private void clampHandle(int activeHandle) {
        switch (activeHandle){
            case 0:

                if (topRight.x - (((CaptureImage) handles.get(activeHandle)).getX()) < minWidth) {
                    ((CaptureImage) handles.get(activeHandle)).setX(topRight.x - minWidth);
                }
                if (bottomLeft.y - ((CaptureImage) handles.get(activeHandle)).getY() < minHeight) {
                    ((CaptureImage) handles.get(activeHandle)).setY(bottomLeft.y - minHeight);
                }
                break;
            case 1:

                // Bottom-left: stays minWidth left of the bottom-right corner and minHeight below
                // the top-left one.
                if (bottomRight.x - (((CaptureImage) handles.get(activeHandle)).getX()) < minWidth) {
                    ((CaptureImage) handles.get(activeHandle)).setX(bottomRight.x - minWidth);
                }
                if (((CaptureImage) handles.get(activeHandle)).getY() - topLeft.y < minHeight) {
                    ((CaptureImage) handles.get(activeHandle)).setY(topLeft.y + minHeight);
                }
                break;
            case 2:
                // Bottom-right: stays minWidth right of bottom-left and minHeight below top-right.
                if ((((CaptureImage) handles.get(activeHandle)).getX() - bottomLeft.x) < minWidth) {
                    ((CaptureImage) handles.get(activeHandle)).setX(bottomLeft.x + minWidth);
                }
                if ((((CaptureImage) handles.get(activeHandle)).getY() - topRight.y) < minHeight) {
                    ((CaptureImage) handles.get(activeHandle)).setY(topRight.y + minHeight);
                }
                break;
            case 3:

                // Top-right: stays minWidth right of top-left and minHeight above bottom-right.
                if ((((CaptureImage) handles.get(activeHandle)).getX()  - topLeft.x) < minWidth ) {
                    ((CaptureImage)handles.get(activeHandle)).setX( ( topLeft.x + minWidth ) );
                }
                if( ( bottomRight.y - ( ((CaptureImage)handles.get(activeHandle)).getY() ) ) < minHeight ) {
                    ((CaptureImage)handles.get(activeHandle)).setY( (bottomRight.y - minHeight ) );
                }
                break;
        }
    }
    private void initView(Context context) {

        setFocusable(true);
        drawCanvas = new Canvas();
        initPaints();
        initPoints();
        createHandles(context);
    }

    /**
     * Edges count as inside, and threshold widens the rectangle by that many pixels on every side;
     * 0 tests the exact rectangle.
     */
    private boolean isInsideRect(Rect rect, int x, int y, int threshold) {

        if( x >= rect.left - threshold
                && x <= rect.right + threshold
                && y >= rect.top - threshold
                && y <= rect.bottom + threshold ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Each handle gets a corner point and a mode equal to its index; onTouchEvent uses that mode
     * to index back into this list, so the order here must match the corner order.
     */
    private void createHandles(Context context) {

        handles = new ArrayList<CaptureImage>();
        handles.add(0, new CaptureImage(context, 1, topLeft, 0 ) );
        handles.add(1, new CaptureImage(context, 1, bottomLeft, 1 ) );
        handles.add(2, new CaptureImage(context, 1, bottomRight, 2 ) );
        handles.add(3, new CaptureImage(context, 1, topRight, 3 ) );

    }

    private void initPaints() {


        createFillPaint();
        createHandlePaint();
        createDashedPaint();
        createActivePaint();
    }

    /**
     * Centres a 300-pixel square: on a 1080 x 1920 screen startLeft is 390 and startTop 810,
     * giving corners at x 390 and 690, y 810 and 1110. New Point objects are made on each call, so
     * reset runs createHandles afterwards to hand them to fresh handles.
     */
    private void initPoints() {

        screenSize = ViewUtils.getScreenSize(context);

        minWidth = ViewUtils.dpToPx(40);
        minHeight = ViewUtils.dpToPx(40);

        int startTop = (screenSize.y /2) - 150;
        int startLeft = (screenSize.x / 2) - 150;

        topLeft = new Point();
        topLeft.x = startLeft;
        topLeft.y = startTop;

        bottomLeft = new Point();
        bottomLeft.x = startLeft;

        bottomLeft.y = startTop + 300;

        topRight = new Point();
        topRight.x = startLeft + 300;
        topRight.y = startTop;

        bottomRight = new Point();
        bottomRight.x = startLeft + 300;
        bottomRight.y = startTop + 300;

    }
    private void createFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.parseColor("#CCFFFFFF"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeWidth(20);
    }

    private void createHandlePaint() {
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setDither(true);
        handlePaint.setARGB(255, 239, 83,80);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeWidth(0);
    }

    private void createDashedPaint() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setARGB(255, 239, 83,80);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeWidth(5);
    }

    private void createActivePaint() {
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setDither(true);
        activePaint.setARGB(255, 239, 83, 80);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeJoin(Paint.Join.ROUND);
        activePaint.setStrokeWidth(5);
    }

    /**
     * Sorting the four x and four y values gives a valid rectangle even if corners have crossed;
     * both edges are shifted by half of handle 0's size, which is used for all four. Example: x
     * values 390, 390, 690, 690 with a 40-pixel handle give left 410 and right 710.
     */
    private void updateCropRect() {

        // Uses the image dimensions for calculations
        int[] sortedX = {topLeft.x, bottomLeft.x, bottomRight.x, topRight.x};
        Arrays.sort(sortedX);
        int left = sortedX[0] + ((CaptureImage)handles.get(0)).getWidth() / 2;
        int right = sortedX[3] + ((CaptureImage)handles.get(0)).getWidth() / 2;

        int[] sortedY = {topLeft.y, bottomLeft.y, bottomRight.y, topRight.y};
        Arrays.sort(sortedY);
        int top = sortedY[0] + ((CaptureImage)handles.get(0)).getHeight() / 2;
        int bottom = sortedY[3] + ((CaptureImage)handles.get(0)).getHeight() / 2;

        SdkLog.logDebug("capture - set rect : %d : %d : %d : %d ",left, top,right,bottom);
        cropRect.set(left, top, right, bottom);

    }

    /**
     * Draws the border with the solid activePaint for 500 ms, then back to dashed; the Handler
     * binds to the calling thread's looper, so this must be called from a thread that has one,
     * normally the UI thread.
     */
    public void flashHighlight() {

        highlighted = true;
        invalidate();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                highlighted = false;
                invalidate();
            }
        }, 500);
    }

    /**
     * Accepts touches up to 50 pixels outside the rectangle's edges, looser than the exact test
     * used when a body drag starts.
     */
    public boolean isTouchInside(MotionEvent event) {

        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        return isInsideRect(cropRect, touchX, touchY, 50);
    }

    /**
     * Points are rebuilt before handles so the new handles receive the new corner points;
     * invalidate then redraws the square.
     */
    public void reset() {
        initPaints();
        initPoints();
        createHandles(context);
        invalidate();
    }

    /**
     * Refreshes cropRect first, then moves top and bottom down by the status bar height while left
     * and right stay the same; with a 72-pixel bar, top 410 becomes 482.
     */
    public Rect getCalculateRect(){

        updateCropRect();

        int statusHeight = ViewUtils.getStatusBarHeight(context);

        return new Rect(this.cropRect.left,
                this.cropRect.top + statusHeight,
                this.cropRect.right,
                this.cropRect.bottom + statusHeight);
    }


    /**
     * Only screenSize is refreshed; the corners keep their positions, and the new width feeds the
     * right-edge check of a body drag.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
            if (this.context != null) {
            screenSize = ViewUtils.getScreenSize(this.context);
        }
    }
    /**
     * The rectangle is recomputed on every draw, so any change to the corner points appears on the
     * next invalidate; only one handle dot is drawn, at the rectangle's top-left.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        updateCropRect();

        canvas.drawRect(cropRect, fillPaint);

        if(highlighted) {
            canvas.drawRect(cropRect, activePaint);
        } else {
            canvas.drawRect(cropRect, borderPaint);
        }

        canvas.drawCircle(cropRect.left, cropRect.top, 15, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        int eventAction = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch(eventAction) {
            case MotionEvent.ACTION_DOWN:
                activeHandle = -1;
                // A body drag can start only from inside the exact rectangle; otherwise dragStart
                // is null and later moves do nothing unless a handle was hit.
                dragStart = isInsideRect(cropRect, x,y, 0) ? new Point(x,y) : null;
                skipNextMove = true;

                for (Object handle : handles) {

                    // Handle centres are taken as 60 pixels right of and below each handle's
                    // position, and a touch under 60 pixels from a centre grabs that handle; the
                    // first match in list order wins because of the break.
                    int _x = ((CaptureImage)handle).getX() + 60;
                    int _y = ((CaptureImage)handle).getY() + 60;
                    double handleSelectThreshold = 60;

                    double distance = Math.sqrt((_x - x) * (_x - x) + (_y - y) * (_y - y));

                    if( distance < handleSelectThreshold ) {
                        activeHandle = ((CaptureImage) handle).getMode();

                        if (activeHandle == 1 || activeHandle == 3) {
                            this.dragMode = DRAGMODE_STRETCH;
                        } else {
                            this.dragMode = DRAGMODE_MOVE;
                        }

                        break;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if(activeHandle > -1) {

                    // The first move after touch-down only clears the flag and leaves the handle
                    // where it was.
                    if ( skipNextMove ) {
                        skipNextMove = false;
                        break;
                    }

                    ((CaptureImage)handles.get(activeHandle)).setX(x);
                    ((CaptureImage)handles.get(activeHandle)).setY(y);

                    // Clamping runs before the realignment below, so the other corners line up
                    // with the clamped position rather than the raw touch.
                    clampHandle(activeHandle);

                    // In move mode top-left and bottom-right lead: bottom-left takes x from
                    // top-left and y from bottom-right, top-right the reverse; in stretch mode
                    // bottom-left and top-right lead, and top-left and bottom-right are rebuilt
                    // from them the same way.
                    if (this.dragMode == CropView.DRAGMODE_MOVE) {

                        //top-left or bottom-right handle dragged
                        ((CaptureImage)handles.get(1)).setX(((CaptureImage)handles.get(0)).getX());
                        ((CaptureImage)handles.get(1)).setY(((CaptureImage)handles.get(2)).getY());

                        ((CaptureImage)handles.get(3)).setX(((CaptureImage)handles.get(2)).getX());
                        ((CaptureImage)handles.get(3)).setY(((CaptureImage)handles.get(0)).getY());

                        drawCanvas.drawRect(topLeft.x, bottomRight.y, bottomRight.x, topLeft.y, fillPaint);
                    } else {

                        //bottom-left or top-right handle dragged
                        ((CaptureImage)handles.get(0)).setX(((CaptureImage)handles.get(1)).getX());
                        ((CaptureImage)handles.get(0)).setY(((CaptureImage)handles.get(3)).getY());

                        ((CaptureImage)handles.get(2)).setX(((CaptureImage)handles.get(3)).getX());
                        ((CaptureImage)handles.get(2)).setY(((CaptureImage)handles.get(1)).getY());
                        drawCanvas.drawRect(bottomLeft.x, topRight.y, topRight.x, bottomLeft.y, fillPaint);
                    }


                } else {

                    if (dragStart != null) {

                        // Movement is incremental: dragStart moves to the current touch after each
                        // accepted step, so diffX and diffY are the change since the last accepted
                        // move.
                        int diffX = x - dragStart.x;
                        int diffY = y - dragStart.y;

                        // Once the rectangle touches or passes an edge, motion toward that edge is
                        // refused by returning false before dragStart updates and before
                        // invalidate, so the next move is measured from the last accepted point;
                        // the right limit is the cached screenSize width and the bottom limit the
                        // visible screen height.
                        if (cropRect.width() + cropRect.left >= screenSize.x && diffX > 0) {
                            return false;
                        }

                        if (cropRect.left <= 0 && diffX < 0) {
                            return false;
                        }

                        if ((cropRect.bottom >= ViewUtils.getVisibleScreenHeight(context)) && diffY > 0) {
                            return false;
                        }

                        if (cropRect.top <= 0 && diffY < 0) {
                            return false;
                        }

                        dragStart.x = x;
                        dragStart.y = y;

                        ((CaptureImage) handles.get(0)).moveX(diffX);
                        ((CaptureImage) handles.get(1)).moveX(diffX);
                        ((CaptureImage) handles.get(2)).moveX(diffX);
                        ((CaptureImage) handles.get(3)).moveX(diffX);

                        ((CaptureImage) handles.get(0)).moveY(diffY);
                        ((CaptureImage) handles.get(1)).moveY(diffY);
                        ((CaptureImage) handles.get(2)).moveY(diffY);
                        ((CaptureImage) handles.get(3)).moveY(diffY);

                        if (this.dragMode == CropView.DRAGMODE_MOVE) {
                            drawCanvas.drawRect(topLeft.x, bottomRight.y, bottomRight.x, topLeft.y, fillPaint);
                        } else {
                            drawCanvas.drawRect(bottomLeft.x, topRight.y, topRight.x, bottomLeft.y, fillPaint);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }


        // Every handled event, including up and cancel, triggers a redraw and is consumed.
        invalidate();
        return true;
    }
}

/*
 * Implements a scratch-off view: a cover layer is painted into an offscreen bitmap drawn over the
 * image, and finger strokes are drawn into that bitmap with a CLEAR paint, which erases it.
 * onTouchEvent feeds startStroke, continueStroke and endStroke, and each committed segment is
 * drawn under the view's lock. Each commit then starts a background AsyncTask that copies the
 * image area of the bitmap, reports progress and decides whether the image counts as revealed. The
 * first positive result, applied on the main thread, sets revealed, notifies the RevealListener
 * once and cancels the tasks still listed as running. A static bitmap reference lets
 * getClearedPercent sample whichever instance was sized last.
 */
package com.telnovo.app.tests;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;

import java.util.ArrayList;
import java.util.List;

public class ScratchImageView extends ImageView {
    /**
     * Static, so getClearedPercent can read it, and the last onSizeChanged replaces it. Each instance
     * draws into and erases its own viewBitmap.
     */
    private static Bitmap scratchBitmap;
    /**
     * Offscreen cover bitmap, recreated at each size change. Strokes erase it through
     * scratchCanvas, and the check tasks copy from it.
     */
    private Bitmap viewBitmap;
    /**
     * The part of the current stroke not yet committed to the bitmap.
     */
    private Path strokePath;
    private Paint bitmapPaint;
    /**
     * Last point added to the stroke, in view coordinates.
     */
    private float lastX;
    private float lastY;
    private Canvas scratchCanvas;
    private Path cursorPath;
    private Paint erasePaint;
    private Paint gradientPaint;
    private BitmapDrawable patternDrawable;
    private RevealListener revealListener;
    /**
     * Number of checks run, used only in log output.
     */
    private int taskCounter = 0;
    /**
     * Tasks that were created and have not finished or been cancelled; each entry removes itself
     * in onPostExecute or onCancelled.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();
    /**
     * Set by the first positive check and never cleared in this class; once set, it stops further
     * checks.
     */
    private boolean revealed = false;
    /**
     * Threshold in percent. At the default of 100, a check passes only at full clearance or when
     * the copy equals an empty bitmap.
     */
    private float maxPercentNeededToPass = 100f;

    public ScratchImageView(Context context) {
        super(context);
        initialize();
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setStrokeWidth(int width) {
        // The width is scaled by 12, so the default of 6 set in initialize gives a 72 px stroke.
        erasePaint.setStrokeWidth(12f * width);
    }

    private void initialize() {
        cursorPath = new Path();
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        // The red never reaches the bitmap, because applyEraseMode sets the CLEAR transfer mode,
        // which clears pixels regardless of color.
        erasePaint.setColor(0xFFFF0000);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.BEVEL);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(6);
        gradientPaint = new Paint();
        strokePath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        Bitmap pattern = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scratch_pattern);
        patternDrawable = new BitmapDrawable(getResources(), pattern);
        // The pattern is tiled in both directions so it fills whatever bounds onSizeChanged gives
        // it.
        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Runs after the paint setup so the erasing mode applies to every stroke from the first.
        applyEraseMode();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made at each size change, so any earlier scratching is lost and the
        // cover is whole again.
        viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Replaces the static reference, so with several instances getClearedPercent reads the one
        // resized last.
        scratchBitmap = viewBitmap;
        scratchCanvas = new Canvas(viewBitmap);
        Rect rect = new Rect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
        patternDrawable.setBounds(rect);
        // Both gradient colors come from the same resource, so the gradient fills the rect with
        // one uniform color before the pattern is tiled on top.
        int colorFrom = ContextCompat.getColor(ApplicationStarter.instance, R.color.transparent_black);
        int colorMiddle = ContextCompat.getColor(ApplicationStarter.instance, R.color.transparent_black);
        Shader shader = new LinearGradient(0, 0, 0, getHeight(), colorFrom, colorMiddle, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);
        scratchCanvas.drawRect(rect, gradientPaint);
        patternDrawable.draw(scratchCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cover bitmap is drawn over the image drawn by super, and the pending stroke segment
        // is drawn on top with the erase paint.
        canvas.drawBitmap(viewBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(strokePath, erasePaint);
    }

    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 px on both axes are ignored. From (100, 100), a move to (102, 103) changes
        // nothing, while a move to (105, 101) adds a curve to the midpoint (102.5, 100.5) and
        // commits.
        if (dx >= 4 || dy >= 4) {
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            commitStroke();
        }
        cursorPath.reset();
        cursorPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
    }

    private void commitStroke() {
        // Extends the segment to the latest point so the committed path ends where the finger is.
        strokePath.lineTo(lastX, lastY);
        // Drawing under the view's monitor pairs with the check task, which copies viewBitmap
        // under the same monitor, so a copy never sees a half-drawn path.
        synchronized (this) {
            scratchCanvas.drawPath(strokePath, erasePaint);
        }
        cursorPath.reset();
        strokePath.reset();
        // Restarting at the last point lets the next segment continue the same line.
        strokePath.moveTo(lastX, lastY);
        // Every committed segment launches its own check task, so one long stroke can queue many
        // of them.
        startScratchCheck();
    }

    private void endStroke() {
        // Lifting the finger commits whatever part of the stroke remains.
        commitStroke();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true claims the gesture so move and up events keep arriving.
        return true;
    }

    public int getColor() {
        return erasePaint.getColor();
    }

    public Paint getErasePaint() {
        return erasePaint;
    }

    public void applyEraseMode() {
        getErasePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(RevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /**
     * Set the percent of the image that has to be scratched off to count as revealed
     *
     * @param maxPercentNeededToPass between 0.0 to 100.0
     */
    public void setMaxPercentNeededToPass(float maxPercentNeededToPass) {
        this.maxPercentNeededToPass = maxPercentNeededToPass;
    }

    public float getMaxPercentNeededToPass() {
        return maxPercentNeededToPass;
    }

    public boolean isRevealed() {
        return revealed;
    }

    private void startScratchCheck() {
        // No task starts once the image is revealed or when no listener is set, because results go
        // only to the listener.
        if (!isRevealed() && revealListener != null) {
            int[] bounds = getImageBounds();
            int x = bounds[0];
            int y = bounds[1];
            // Converts left, top, right and bottom into an origin and size; for example, {20, 10,
            // 220, 110} gives x 20, y 10, width 200 and height 100.
            int width = bounds[2] - x;
            int height = bounds[3] - y;
            AsyncTask<Integer, Void, Boolean> task = createScratchCheckTask();
            task.execute(x, y, width, height);
        }
    }

    private AsyncTask<Integer, Void, Boolean> createScratchCheckTask() {
        AsyncTask scratchCheckTask = new AsyncTask<Integer, Void, Boolean>() {
            float scratchPercent;

            @Override
            protected Boolean doInBackground(Integer... params) {
                return checkScratch(params);
            }

            @Override
            public void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, where the task removes itself and the
                // result is applied.
                runningTasks.remove(this);
                onCheckResult(result);
            }

            @Override
            protected void onCancelled() {
                runningTasks.remove(this);
            }

            protected Boolean checkScratch(Integer... params) {
                taskCounter++;
                int leftMost = params[0];
                int topMost = params[1];
                int width = params[2];
                int height = params[3];
                try {
                    Bitmap copy;
                    synchronized (ScratchImageView.this) {
                        // Copies only the image area, under the same lock as commitStroke. An area
                        // outside the bitmap makes createBitmap throw, and the catch below turns
                        // that into false.
                        copy = Bitmap.createBitmap(viewBitmap, leftMost, topMost, width, height);
                    }
                    Bitmap black = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
                    // The ratio from DrawableHelper is multiplied by 100 for logging, progress and
                    // the threshold; for example, 0.85 gives 85, which passes a threshold of 80.
                    scratchPercent = DrawableHelper.blackPixelRatio(copy);
                    LoggingHelper.d("scratchPrecent", (scratchPercent * 100) +", counter: "+taskCounter);
                    // Called from the background thread, with the percent truncated to int, so
                    // 84.9 reports 84.
                    revealListener.onProgress((int) (scratchPercent * 100));
                    if((scratchPercent * 100) >= maxPercentNeededToPass) {
                        return true;
                    } else {
                        // Below the threshold, the area still passes if it equals a freshly
                        // created bitmap of the same size and config, whose pixels are all
                        // transparent.
                        return black.sameAs(copy);
                    }
                } catch (Exception e) {
                    LoggingHelper.d("acmeapp", "e= " + e);
                    return false;
                }
            }

            public void onCheckResult(Boolean result) {
                // Only the first positive result counts. Once revealed is true, later results are
                // ignored, so onRevealed is called once.
                if (!revealed) {
                    revealed = result;
                    if (revealed) {
                        revealListener.onRevealed(ScratchImageView.this);
                        // The remaining checks are cancelled because their answers can no longer
                        // change the outcome.
                        for (AsyncTask task: runningTasks) {
                            task.cancel(true);
                        }
                    }
                }
            }
        };
        // Registered before execute so the cancellation loop in onCheckResult and cancelTasks can
        // reach it.
        runningTasks.add(scratchCheckTask);
        return scratchCheckTask;
    }

    public void cancelTasks() {
        // Cancels every listed task; each removes itself from the list in its onCancelled
        // callback.
        for (AsyncTask task: runningTasks) {
            task.cancel(true);
        }
    }
    /**
     * Returns an array with the left, top, right and bottom coordinates of the area
     * the drawable occupies, based on the padding and the scale type.
     */
    public int[] getImageBounds() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // The content area is the view size minus padding on each side.
        int width = getWidth() - left - right;
        int height = getHeight() - bottom - top;
        int centerX = width / 2;
        int centerY = height / 2;
        int drawableWidth;
        int drawableHeight;
        // Requires a drawable, since its bounds and intrinsic size are read without a null check.
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size falls back to its bounds, and both dimensions are
        // then clamped to the content area.
        if (drawableWidth <= 0) {
            drawableWidth = bounds.right - bounds.left;
        }

        if (drawableHeight <= 0) {
            drawableHeight = bounds.bottom - bounds.top;
        }

        if (drawableHeight > height) {
            drawableHeight = height;
        }

        if (drawableWidth > width) {
            drawableWidth = width;
        }

        // Example with a 400 by 300 view, no padding and a 200 by 100 drawable: CENTER gives {100,
        // 100, 300, 200}, FIT_START gives {0, 100, 200, 200} and FIT_END gives {200, 100, 400,
        // 200}. Any other scale type returns the whole content area, {0, 0, 400, 300}.
        switch (getScaleType()) {
            case CENTER: {
                left = centerX - drawableWidth / 2;
                top = centerY - drawableHeight / 2;
                break;
            }
            case FIT_START: {
                top = centerY - drawableHeight / 2;
                break;
            }
            case FIT_END: {
                left = width - right - drawableWidth;
                top = centerY - drawableHeight / 2;
                break;
            }
            default:
                // other scale types use the whole content area
                drawableWidth = width;
                drawableHeight = height;
                break;
        }
        right = left + drawableWidth;
        bottom = top + drawableHeight;
        return new int[]{left, top, right, bottom};
    }

    public static int getClearedPercent() {
        // Samples every fourth pixel in each direction and counts the fully transparent ones,
        // meaning erased by the CLEAR paint. The int indexes advance by a float step through
        // compound assignment.
        int count = 0;
        // Requires some instance to have been sized, since scratchBitmap is set only in
        // onSizeChanged.
        int tempW = scratchBitmap.getWidth();
        int tempH = scratchBitmap.getHeight();
        float scale = 4.0f;
        for (int i = 0; i < tempW; i += scale) {
            for (int j = 0; j < tempH; j += scale) {
                int pixel = scratchBitmap.getPixel(i, j);

                if (Color.alpha(pixel) == 0) {
                    count++;
                }
            }
        }
        // For example, 400 by 300 gives 100 times 75, or 7500 samples; 3000 transparent samples
        // give 40 percent. The float percent is truncated to int.
        float total = (tempW / scale) * (tempH / scale);
        float percentagePerPixel = ((float) count / total) * 100;
        return Float.valueOf(percentagePerPixel).intValue();
    }

    /**
     * onRevealed arrives on the main thread at most once per view. onProgress arrives from the
     * background check with a whole percent.
     */
    public interface RevealListener {
        void onRevealed(ScratchImageView iv);

        void onProgress(int percent);
    }


}

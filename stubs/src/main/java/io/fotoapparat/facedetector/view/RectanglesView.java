/*
 * Stand-in for Fotoapparat facedetector's (not served) overlay view that outlines the detected faces.
 */
package io.fotoapparat.facedetector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import io.fotoapparat.facedetector.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class RectanglesView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rectangle> rectangles = new ArrayList<>();

    public RectanglesView(Context context) {
        this(context, null);
    }

    public RectanglesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.YELLOW);
    }

    public void setRectangles(List<Rectangle> faces) {
        rectangles.clear();
        if (faces != null) {
            rectangles.addAll(faces);
        }
        postInvalidate();
    }

    public List<Rectangle> getRectangles() {
        return new ArrayList<>(rectangles);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rectangle r : rectangles) {
            canvas.drawRect(r.x * getWidth(), r.y * getHeight(), (r.x + r.width) * getWidth(),
                    (r.y + r.height) * getHeight(), paint);
        }
    }
}

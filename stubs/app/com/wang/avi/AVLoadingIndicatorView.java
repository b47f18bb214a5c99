// Stand-in for the AVLoadingIndicatorView library (not served to Maven): a spinning arc.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = true;
    private float angle;

    public AVLoadingIndicatorView(Context context) { this(context, null); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF349DFF); // the agreement link's blue, to show on the light window
    }

    public void show() { running = true; setVisibility(VISIBLE); invalidate(); }

    public void hide() { running = false; setVisibility(GONE); }

    @Override protected void onDraw(Canvas canvas) {
        float s = paint.getStrokeWidth();
        canvas.drawArc(s, s, getWidth() - s, getHeight() - s, angle, 270, false, paint);
        if (running && getVisibility() == VISIBLE) {
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}

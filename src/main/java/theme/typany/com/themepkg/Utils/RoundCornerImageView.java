/*
 * Draws an image with rounded corners. The image is first drawn into an offscreen bitmap, then
 * each corner's wedge outside a quarter ellipse is cut away, and the bitmap is copied to the real
 * canvas.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundCornerImageView extends AppCompatImageView {

    private Paint cornerPaint;
    private Paint layerPaint;
    /**
     * Each corner is rounded along a quarter of an ellipse 2*cornerWidth by 2*cornerHeight, so
     * these are the corner radii in pixels.
     */
    private int cornerWidth = 10;
    private int cornerHeight = 10;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // With DST_OUT the paint's alpha removes the bitmap wherever the path covers it; white
        // matters only for being fully opaque.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        // A null xfermode gives the default source-over drawing when the finished bitmap is copied
        // to the view.
        layerPaint.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a width or height of zero, so this needs the view to have a
        // non-zero size when it draws; a new bitmap is allocated on every draw.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(bitmap);
        // The image is drawn into the bitmap, not the view's canvas, so the corner cuts affect
        // only the image pixels.
        super.onDraw(layerCanvas);
        Path topLeft = new Path();
        // Each corner path runs from the edge point, through the corner, to the other edge point,
        // and the arc brings it back, closing the small wedge outside the curve.
        topLeft.moveTo(0, cornerHeight);
        topLeft.lineTo(0, 0);
        topLeft.lineTo(cornerWidth, 0);
        // The arc starts at the top point (cornerWidth, 0) and sweeps 90 degrees counterclockwise
        // to the left point (0, cornerHeight).
        topLeft.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
        topLeft.close();
        layerCanvas.drawPath(topLeft, cornerPaint);

        Path topRight = new Path();
        topRight.moveTo(getWidth(), cornerHeight);
        topRight.lineTo(this.getWidth(), 0);
        topRight.lineTo(this.getWidth() - cornerWidth, 0);
        // The top-right arc starts at the top point (width - cornerWidth, 0) and sweeps 90 degrees
        // clockwise to (width, cornerHeight).
        topRight.arcTo(new RectF(this.getWidth() - cornerWidth * 2, 0, this.getWidth(), cornerHeight * 2), -90, 90);
        topRight.close();
        layerCanvas.drawPath(topRight, cornerPaint);

        Path bottomLeft = new Path();
        bottomLeft.moveTo(0, this.getHeight() - cornerHeight);
        bottomLeft.lineTo(0, this.getHeight());
        bottomLeft.lineTo(cornerWidth, this.getHeight());
        bottomLeft.arcTo(new RectF(0, this.getHeight() - cornerHeight * 2, cornerWidth * 2, this.getHeight()),
                90, 90);
        bottomLeft.close();
        layerCanvas.drawPath(bottomLeft, cornerPaint);

        Path bottomRight = new Path();
        bottomRight.moveTo(this.getWidth() - cornerWidth, this.getHeight());
        bottomRight.lineTo(this.getWidth(), this.getHeight());
        bottomRight.lineTo(this.getWidth(), this.getHeight() - cornerHeight);
        bottomRight.arcTo(new RectF(this.getWidth() - cornerWidth * 2, this.getHeight() - cornerHeight * 2, this.getWidth(), this.getHeight()), 0, 90);
        bottomRight.close();
        layerCanvas.drawPath(bottomRight, cornerPaint);

        // Only now does anything reach the view's canvas, so the cut corners are transparent
        // instead of showing the layer underneath.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        // The bitmap is freed straight away, since each draw creates a new one.
        bitmap.recycle();
    }
}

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
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        super.onDraw(canvas1);
        Path path = new Path();
        path.moveTo(0, cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
        path.close();
        canvas1.drawPath(path, cornerPaint);

        Path path2 = new Path();
        path2.moveTo(getWidth(), cornerHeight);
        path2.lineTo(this.getWidth(), 0);
        path2.lineTo(this.getWidth() - cornerWidth, 0);
        path2.arcTo(new RectF(this.getWidth() - cornerWidth * 2, 0, this.getWidth(), cornerHeight * 2), -90, 90);
        path2.close();
        canvas1.drawPath(path2, cornerPaint);

        Path path3 = new Path();
        path3.moveTo(0, this.getHeight() - cornerHeight);
        path3.lineTo(0, this.getHeight());
        path3.lineTo(cornerWidth, this.getHeight());
        path3.arcTo(new RectF(0, this.getHeight() - cornerHeight * 2, cornerWidth * 2, this.getHeight()),
                90, 90);
        path3.close();
        canvas1.drawPath(path3, cornerPaint);

        Path path4 = new Path();
        path4.moveTo(this.getWidth() - cornerWidth, this.getHeight());
        path4.lineTo(this.getWidth(), this.getHeight());
        path4.lineTo(this.getWidth(), this.getHeight() - cornerHeight);
        path4.arcTo(new RectF(this.getWidth() - cornerWidth * 2, this.getHeight() - cornerHeight * 2, this.getWidth(), this.getHeight()), 0, 90);
        path4.close();
        canvas1.drawPath(path4, cornerPaint);

        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        bitmap.recycle();
    }
}

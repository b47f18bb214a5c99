// Stand-in for the Android support library's CardView (not served to Maven): a FrameLayout with rounded white card look.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) { this(context, null); }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(2 * dp);
            setBackground(bg);
        }
        setElevation(2 * dp);
    }
}

// Stand-in for the Android support library's AppCompatImageView (not served to Maven): a plain ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class aw extends ImageView {
    public aw(Context context) { super(context); }
    public aw(Context context, AttributeSet attrs) { super(context, attrs); }
    public aw(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}

/*
 * A card whose skin image height follows the card's width, set just before each measure pass.
 */
package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import theme.typany.u1001008613.R;

public class SkinCardView extends CardView {

    public SkinCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the skin thumbnail keeps a fixed aspect ratio to the card width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1000 px gives 714.8594, which the cast truncates to 714.
        int height = (int) (width * 0.7148594F);
        // The child's height is set before super.onMeasure, so the card measures the image at the
        // new height in the same pass. The card's layout must contain R.id.iv_skin.
        this.findViewById(R.id.iv_skin).getLayoutParams().height = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package theme.typany.com.themepkg;

import android.support.v7.widget.cs;

final class ThemeSpanSizeLookup extends cs {
    final MainActivity activity;

    ThemeSpanSizeLookup( MainActivity activivity) {
        activity = activivity;
    }

    // the header at position 0 spans both columns
    @Override
    public final int a(int position) {
        if (position == 0) {
            return 2;
        } else
            return 1;
    }
}

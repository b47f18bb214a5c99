/*
 * Shared state for loading the theme list. The request stores the base URL, the success listener
 * replaces the list, and both listeners post to the weakly held Handler. emptyValue is read by
 * RequestPersister as the b13 value.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.model.SkinItem;

public final class ThemeListState {

    public static String baseResUrl;
    /**
     * Weak, so a pending request does not keep a finished screen's Handler alive.
     */
    public WeakReference<Handler> handler;
    public static String emptyValue = "";
    List<SkinItem> themes;
}

/*
 * Robolectric tests of the theme list in MainActivity. Once loaded, the list shows a header row
 * followed by the store's themes, leaving out the theme itself and an entry with no title. A tap
 * on a row opens the store for that row's package. Two tests cover failure: a proxy port with
 * nothing listening makes the request fail, and an offline device shows the no-network panel until
 * Retry is tapped after the network returns.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import theme.typany.u1001008613.R;

public class ThemeListTest extends AppTestBase {

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the header, and takes the first text of each row, which is its
        // title.
        for (int i = 1; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)).get(0));
        return out;
    }

    @Test
    public void showsTheStoreThemesUnderTheHeaderLeavingOutTheRejectedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 1);

        assertNotNull(list.getChildAt(0).findViewById(R.id.active));
        // the asking theme and the item without a title are left out
        assertEquals(Arrays.asList("Ocean Blue Keyboard", "Cherry Blossom Keyboard", "Matrix \"Green\" \\ Code"), titles(list));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        ImageView preview = (ImageView) list.getChildAt(1).findViewById(R.id.iv_skin);
        // The preview image is filled in after the row binds, so its drawable is polled.
        waitFor(() -> preview.getDrawable() != null);

        list.getChildAt(1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The id query parameter names the tapped theme's package, which differs from this app's
        // own.
        assertEquals("theme.typany.u1001008614", store.getData().getQueryParameter("id"));
    }

    @Test
    public void failedRequestShowsTheNoNetworkPanel() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port. Closing the socket at once leaves that port with no
        // listener, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> main.findViewById(R.id.nonetpanel).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        } finally {
            // The property is JVM-wide, so it is restored in finally even when an assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void withoutNetworkTheNoNetworkPanelShowsAndRetryLoadsTheList() throws Exception {
        // offline() returns the NetworkInfo that is set back as active below to bring the device
        // online again.
        android.net.NetworkInfo network = offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.nonetpanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue("the no-network panel is on screen", panel.getGlobalVisibleRect(new Rect()));
        // Both checks ask whether the views are actually on screen, not just whether they are
        // marked visible.
        assertTrue("Retry is on screen", main.findViewById(R.id.tryagian).getGlobalVisibleRect(new Rect()));

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        main.findViewById(R.id.tryagian).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Four children are the header plus the three themes the first test lists.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(View.GONE, panel.getVisibility());
    }
}

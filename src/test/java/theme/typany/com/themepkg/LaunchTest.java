/*
 * Robolectric tests of starting the app into MainActivity. One test waits for the theme list to
 * load, then checks the header's theme name, its Download button, the hidden banner and that the
 * button is visible, and prints the texts on screen. The other builds a second MainActivity and
 * checks that the static request queue MainActivity.mQueue is still the same object.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import theme.typany.u1001008613.R;

public class LaunchTest extends AppTestBase {

    /** Also the README's run: prints what the screen shows once the theme list has loaded. */
    @Test
    public void launcherReachesMainActivityWithThemeAndPanel() throws Exception {
        MainActivity main = launch().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Child 0 is the header row, so more than one child means at least one suggested theme has
        // been bound.
        waitFor(() -> list.getChildCount() > 1);

        View header = list.getChildAt(0);
        assertEquals("Neon Night Keyboard Theme", text(main, R.id.themename));
        assertEquals("Download", text(main, R.id.active));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        // getGlobalVisibleRect returns false when no part of the button is visible on screen.
        assertTrue("the panel button has room before the banner loads", main.findViewById(R.id.active).getGlobalVisibleRect(new Rect()));
        System.out.println("theme: " + text(main, R.id.themename));
        System.out.println("button: " + text(main, R.id.active));
        System.out.println("description: " + text(main, R.id.themeintro));
        System.out.println("agreement: " + text(main, R.id.wizard_user_agreement));
        // The loop starts at 1 to skip the header, and prints the first text of each suggested
        // row.
        for (int i = 1; i < list.getChildCount(); i++) {
            System.out.println("suggested: " + texts(list.getChildAt(i)).get(0));
        }
        assertEquals(R.id.themename, header.findViewById(R.id.themename).getId());
    }

    @Test
    public void mainActivityCreatedAgainKeepsTheOneRequestQueue() throws Exception {
        launch();
        Object queue = MainActivity.mQueue;
        Robolectric.buildActivity(MainActivity.class).setup();
        // assertSame compares identity, so a new queue built by the second activity would fail
        // this check even if it were equal to the first.
        assertSame(queue, MainActivity.mQueue);
    }
}

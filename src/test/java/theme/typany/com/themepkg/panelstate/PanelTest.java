/*
 * Robolectric tests of the header panel's states and its button. The keyboard setup call and the
 * presence of a downloaded APK in NetworkUtil.downloadDir choose between Apply, Update, Install
 * and Download. Each test checks the label and description, then the intent or toast a click
 * produces, and the ping it sends. The download tests go through HeldNetwork, a local HTTPS proxy
 * that the test releases one step at a time through a semaphore. This lets a test cut a download
 * off halfway, hold one in progress, and show that a partial file older than three minutes does
 * not block a new attempt. The last test covers the storage permission request and read-only
 * storage.
 */
package theme.typany.com.themepkg.panelstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLSocket;

import theme.typany.com.themepkg.AppTestBase;
import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.u1001008613.R;

/** The header's panel: the state MainActivity.initializeStateButton picks, and what each state's button does. */
public class PanelTest extends AppTestBase {
    private static final String IME = "com.typany.ime";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The finished APK, and the .part file that holds bytes while a download runs.
     */
    private File apk, part;

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // Robolectric's default is "removed"
        NetworkUtil.initResources(app);
        AdManager.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The directory is created so tests can make the APK file directly with createNewFile.
        NetworkUtil.downloadDir.mkdirs();
        apk = new File(NetworkUtil.downloadDir, "typany_input.apk");
        part = new File(NetworkUtil.downloadDir, "typany_input.apk.part");
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Button button(MainActivity a) {
        return (Button) a.findViewById(R.id.active);
    }

    private static void assertPanel(MainActivity a, int label, int description) {
        assertEquals(a.getString(label), button(a).getText().toString());
        assertEquals(a.getString(description), text(a, R.id.themeintro));
    }

    private static void waitForPing(String flag) throws InterruptedException {
        // Pings arrive asynchronously, so this polls the store for any event that has the given
        // flag set to 1.
        waitFor(() -> store.events.stream().anyMatch(e -> "1".equals(e.get(flag))));
    }

    /**
     * The deep link must target the keyboard package and carry from=themepkg plus this theme's id
     * and name from resources.
     */
    private static void assertAppliesTheTheme(Intent deeplink) {
        assertNotNull("the theme was not applied", deeplink);
        assertEquals(IME, deeplink.getPackage());
        Uri uri = deeplink.getData();
        assertEquals("themepkg", uri.getQueryParameter("from"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.theme_id), uri.getQueryParameter("theme_id"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.theme_name), uri.getQueryParameter("theme_name"));
    }

    private static void waitForToast(String message) throws InterruptedException {
        // Polls because the toast is posted from the download's callbacks after the click returns.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applyShowsTheReadyAdThenSendsTheThemeToTheKeyboardAndFinishes() throws Exception {
        keyboard(true, true, true);
        MainActivity main = launch().get();
        // The APK is created after launch, so the test can later see that applying the theme
        // deletes it.
        apk.createNewFile();
        assertPanel(main, R.string.apply, R.string.apply_desc);

        button(main).performClick();
        // Nothing starts at click time, because the apply intent waits until the ad closes.
        assertNull("applied before the ad closed", shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle(); // the ad opens and closes
        assertAppliesTheTheme(shadowOf(main).getNextStartedActivity());
        waitForPing("b10");

        // At 1900 ms after applying, neither the deletion nor the finish has happened. Both happen
        // by 2000 ms.
        advance(1900);
        assertTrue(apk.exists());
        assertFalse(main.isFinishing());
        advance(100);
        assertFalse("the downloaded APK was kept", apk.exists());
        assertTrue(main.isFinishing());
    }

    @Test
    public void applyWithoutAReadyAdAppliesAtOnce() throws Exception {
        keyboard(true, true, true);
        MainActivity main = open();
        button(main).performClick();
        // With no ad ready, the deep link is started during the click itself.
        assertAppliesTheTheme(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateOpensTheKeyboardsStorePage() throws Exception {
        keyboard(true, true, false);
        MainActivity main = open();
        assertPanel(main, R.string.update, R.string.update_desc);
        button(main).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent is matched by its suffix only, so the store's scheme and host are not part of
        // the check.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + IME));
        waitForPing("b5");
    }

    @Test
    public void installStartsTheInstallerForTheDownloadedApk() throws Exception {
        keyboard(false, true, false);
        apk.createNewFile();
        MainActivity main = open();
        assertPanel(main, R.string.install, R.string.install_desc);
        button(main).performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        // The installer intent points at the APK that already exists on disk, with no download.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installedButDisabledKeyboardOpensItsStorePage() throws Exception {
        // Same keyboard setup as the install test but with no APK on disk, so the panel offers
        // Download and sends the user to the store.
        keyboard(false, true, false);
        MainActivity main = open();
        assertPanel(main, R.string.download, R.string.download_desc);
        button(main).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + IME));
    }

    @Test
    public void downloadSavesTheApkAndStartsTheInstaller() throws Exception {
        keyboard(true, false, false);
        MainActivity main = open();
        assertPanel(main, R.string.download, R.string.download_desc);
        button(main).performClick();
        // The download runs off the main thread, and the installer intent appears only once it
        // completes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(apk), shadowOf(main).getNextStartedActivity().getData());
        // The file is well over 200,000 bytes, so it is the full download and not an empty file.
        assertTrue(apk.length() > 200_000);
        // No .part file is left after a completed download.
        assertFalse(part.exists());
        // The progress bar reads 100 at the end of the download.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progress)).getProgress());
        waitForPing("b11");
        waitForPing("b2");
        advance(300); // the progress panel's turn, after a download quicker than it: no crash
    }

    @Test
    public void aCutOffDownloadOrNoNetworkSaysSoAndGivesTheButtonBack() throws Exception {
        MainActivity main = open();
        Button button = button(main);
        View progressPanel = main.findViewById(R.id.progresspanel);
        try (HeldNetwork net = new HeldNetwork()) {
            // Two rounds show that the button works again after a failure.
            for (int attempt = 1; attempt <= 2; attempt++) {
                ShadowToast.reset();
                button.performClick();
                // The progress panel shows up only after a delay, so 300 ms are advanced before
                // checking it.
                advance(300);
                assertEquals("attempt " + attempt, View.VISIBLE, progressPanel.getVisibility());
                assertEquals(View.GONE, button.getVisibility());
                net.gate.release(2); // half the APK, then the connection ends
                waitForToast("Download failed, please try later.");
                assertEquals(View.GONE, progressPanel.getVisibility());
                assertEquals(View.VISIBLE, button.getVisibility());
                // A failed download leaves neither file behind, so the next attempt starts from
                // nothing.
                assertFalse(part.exists() || apk.exists());
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        // With no active network, the click fails before any download starts, and the toast says
        // so.
        offline();
        button.performClick();
        waitForToast("Failed please check your network and retry.");
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void aTapWhileADownloadRunsSaysSoUnlessItsPartIsStale() throws Exception {
        MainActivity main = open();
        try (HeldNetwork net = new HeldNetwork()) {
            button(main).performClick();
            net.gate.release(); // half the APK comes
            ProgressBar bar = (ProgressBar) main.findViewById(R.id.progress);
            // 1000 of the 2000 declared bytes gives 50 percent.
            waitFor(() -> bar.getProgress() == 50);
            // Bytes are written to the .part file while the download runs.
            assertEquals(1000, part.length());
            // A tap while a fresh .part file exists only shows a toast and starts no second
            // download.
            button(main).performClick();
            waitForToast("Downloading, please wait.");
            // The second permit ends the held connection, so the running download fails.
            net.gate.release();
            waitForToast("Download failed, please try later.");

            part.createNewFile(); // left three minutes ago by a download that died
            // 181,000 ms is just over three minutes, old enough that the panel starts a new
            // download despite the file.
            part.setLastModified(System.currentTimeMillis() - 181_000);
            ShadowToast.reset();
            button(main).performClick();
            // Two permits: one for the half body and one to end the connection.
            net.gate.release(2);
            waitForToast("Download failed, please try later."); // it ran
        }
    }

    @Test
    public void withoutStoragePermissionATapAsksForItAndUnwritableStorageSaysSo() throws Exception {
        MainActivity main = open();
        // storagePermitted is static, so it is cleared here to force the tap to ask for
        // permission.
        NetworkUtil.storagePermitted = false;
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(main).getLastRequestedPermission());
        button(main).performClick();
        // The request asks for write access, although read access is the one that was denied.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull("a download started without the permission", DownloadState.downloader);
        String[] asked = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        NetworkUtil.launchedFromLauncher = true; // as when opened from the launcher: the answer is only recorded
        main.onRequestPermissionsResult(0, asked, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(NetworkUtil.storagePermitted);
        // A denial clears the flag again, so both answers are recorded.
        main.onRequestPermissionsResult(0, asked, new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(NetworkUtil.storagePermitted);

        NetworkUtil.storagePermitted = true;
        // Read-only media fails the writable check even though the permission flag is set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        button(main).performClick();
        assertEquals(main.getString(R.string.externalStorageUnreachable), ShadowToast.getTextOfLatestToast());
        assertNull("a download started on unwritable storage", DownloadState.downloader);
    }

    /**
     * The network as the test holds it (the JVM's HTTPS proxy points here meanwhile): each keyboard download gets half
     * the APK when the gate opens, and its connection ends when the gate opens again; other requests are dropped.
     */
    private static final class HeldNetwork implements AutoCloseable {
        /**
         * The semaphore starts with no permits. Each release lets one waiting answer thread take
         * one step.
         */
        final Semaphore gate = new Semaphore(0);
        private final ServerSocket server = new ServerSocket(0);
        /**
         * Kept so close() can end connections that are still open. It is copy-on-write because the
         * accept thread adds to it while close() may be iterating.
         */
        private final List<Socket> sockets = new CopyOnWriteArrayList<>();
        /**
         * The previous value, saved so close() can restore it.
         */
        private final String port = System.getProperty("https.proxyPort");

        HeldNetwork() throws IOException {
            // HTTPS connections that use the JVM proxy settings now reach this server as CONNECT
            // requests.
            System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
            new Thread(() -> {
                try {
                    // accept throws once close() shuts the server, which ends this loop and the
                    // thread.
                    while (true) {
                        Socket socket = server.accept();
                        sockets.add(socket);
                        // One thread per connection, so a download held on the gate does not block
                        // other connections.
                        new Thread(() -> answer(socket)).start();
                    }
                } catch (IOException closed) { /* the test is done with it */ }
            }).start();
        }

        private void answer(Socket socket) {
            try (Socket tunnel = socket) {
                BufferedReader connect = new BufferedReader(new InputStreamReader(tunnel.getInputStream(), ISO_8859_1));
                // The first line is the CONNECT request naming the target host. Connections to any
                // other host are closed at once by the try-with-resources.
                if (!connect.readLine().contains("downloads.example")) return;
                // Skips the rest of the CONNECT headers, up to the blank line.
                while (!connect.readLine().isEmpty()) { }
                tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                // Layers TLS over the same tunnel socket using the store's TLS context in server
                // mode, so the client's handshake completes here.
                SSLSocket s = (SSLSocket) store.tls.getSocketFactory().createSocket(tunnel, null, tunnel.getPort(), false);
                s.setUseClientMode(false);
                OutputStream out = s.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
                // Reads the GET request's headers and ignores them.
                while (!in.readLine().isEmpty()) { }
                gate.acquire();
                // A Content-Length of 2000 with only 1000 bytes sent leaves the body half done,
                // which shows as 50 percent.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes(ISO_8859_1));
                out.write(new byte[1000]);
                out.flush();
                // Holds the connection open until the next release. The try-with-resources then
                // closes the socket, and the client sees the body end short.
                gate.acquire();
            } catch (Exception dropped) { /* closed */ }
        }

        @Override
        public void close() throws IOException {
            System.setProperty("https.proxyPort", port);
            server.close();
            // Closing each socket ends any connection still open, so a client that is still
            // reading fails.
            for (Socket s : sockets) s.close();
        }
    }
}

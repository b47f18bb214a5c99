/*
 * Runnable that streams one URL into a partial file, reporting progress after each buffer, and
 * renames it to the final name only once the body is complete, so a file under the final name is
 * whole. A non-200 status, an I/O error and a failed rename each end in onFailure; only a
 * successful rename reports onSucceed. All callbacks run on the thread that runs run().
 */
package theme.typany.com.themepkg.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the keyboard into the download folder: typany_input.apk.part while it comes,
 * typany_input.apk once it is whole.
 */
public final class Downloader implements Runnable {
    final String url;
    final DownloadListener listener;

    public Downloader(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        File part = new File(NetworkUtil.downloadDir, "typany_input.apk.part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            // Any status other than 200, including 206, is reported before the partial file is
            // opened, so nothing is written.
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onFailure("HTTP " + status);
                return;
            }
            // getContentLength gives -1 when the server sends no length; total then stays -1,
            // onProgress receives -1 as the total, and the completeness check below cannot fail.
            long total = connection.getContentLength();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onProgress(current, total);
                }
                // With total 1000 and the stream ending at 600, this throws, the catch reports the
                // message, and the data stays under the .part name.
                if (current < total) throw new IOException("connection ended after " + current + " of " + total + " bytes");
            }
            File apk = new File(NetworkUtil.downloadDir, "typany_input.apk");
            if (!part.renameTo(apk)) {
                listener.onFailure("cannot rename " + part);
                return;
            }
            listener.onSucceed(apk);
        } catch (IOException e) {
            listener.onFailure(e.toString());
        } finally {
            // Runs on every path, the early returns included.
            if (connection != null) connection.disconnect();
        }
    }
}

package theme.typany.com.themepkg.Utils;

import java.io.File;

/**
 * Hears how a download goes; called on the downloader's thread.
 */
public interface DownloadListener {
    /**
     * total is the response's Content-Length, or -1 when the server sends none.
     */
    void onProgress(long current, long total);

    void onSucceed(File file);

    void onFailure(String message);
}

/*
 * Posted 300 ms after a download starts. If the download is still flagged active, it shows the
 * progress container reset to 0 and hides the button.
 */
package theme.typany.com.themepkg.panelstate;

import android.view.View;

final class DownloadProgressTask implements Runnable
{
	final DownloadState owner;

	DownloadProgressTask(DownloadState owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
        if (DownloadState.downloadActive) {
            owner.panel.container.setVisibility(View.VISIBLE);
            DownloadState.progressBar.setProgress(0);
            owner.panel.button.setVisibility(View.GONE);
        }
	}
}

/*
 * Button state for downloading the APK, and the DownloadListener the Downloader reports to. Its
 * static fields (downloader, progress bar, last percentage, active flag) outlive any single
 * DownloadState. That lets bindClickListener restore a half-finished progress view on a new
 * instance. onSucceed and onFailure clear the downloader and progress bar, and onDestroy releases
 * the panel only when no downloader is left.
 */
package theme.typany.com.themepkg.panelstate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.DownloadListener;
import theme.typany.com.themepkg.Utils.Downloader;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.u1001008613.R;

public final class DownloadState extends BaseState implements DownloadListener
{
	static Downloader		downloader;
	ExecutorService			executor;
	static ProgressBar		progressBar;
	/**
	 * -1 means nothing has been recorded yet. bindClickListener restores the view only for values
	 * strictly between 0 and 100.
	 */
	private static int	    progress	= -1;
	static boolean			downloadActive	= true;

    /**
     * Returns true when the finished APK exists, or when its .part file was modified within the
     * last 180000 ms (three minutes). An older .part file is deleted and false is returned.
     * Example: a part file last written four minutes ago is removed, and a new download may start.
     */
    static boolean pending()
    {
        File file = new File(NetworkUtil.downloadDir, "typany_input.apk.part");
        if (!new File(NetworkUtil.downloadDir, "typany_input.apk").exists())
        {
        	if (file.exists())
            {
                if (file.lastModified() >= new Date().getTime() - 180000)
                {
                	Log.i("PanelDownload" ,"downloading files, return");
                    return true;
                }
                file.delete();               
            }
        	return false;
        }
        return true;
    }

	@Override
	public final void updateButtonLabel()
	{
		final PanelHolder p = getPanel();
		final String label = p.getContext().getText(R.string.download).toString();
		p.button.setText(label);
	}

	@Override
	public final void updateDescription()
	{
		final PanelHolder p = getPanel();
		final String desc = p.getContext().getText(R.string.download_desc).toString();
		p.description.setText(desc);
	}

	@Override
	public final void bindClickListener()
	{
        final PanelHolder p = getPanel();
		// Looked up on every bind, so the static field refers to the currently bound container.
		progressBar = (ProgressBar) panel.container.findViewById(R.id.progress);
		  // If a download was midway when the panel was rebound, for example at progress 45, the
		  // container is shown at 45 and the button hidden.
		  if (progress > 0 && progress < 100) {
	            panel.container.setVisibility(View.VISIBLE);
	            panel.button.setVisibility(View.GONE);
	            progressBar.setProgress(progress);
	        }
		p.button.setOnClickListener(new DownloadClickListener(this, p));
	}

	@Override
	public final void onSucceed(File file)
	{
		Log.i("PanelDownload", "onsucceed");
		downloadActive = false;
		RequestPersister.getInstance().sendAction(ActionType.DOWNLOAD_SUCCESS);
		Context context = getPanel().getContext();
		if (context != null)
		{
			// Installs only while the activity context is still reachable; the report above is
			// sent either way.
			NetworkUtil.installApk(file.getAbsolutePath(), context);
		}
		progressBar = null;
		downloader = null;
	}

	@Override
	public final void onFailure(String s)
	{
		Log.i("PanelDownload", "onFailure." + s);
		downloadActive = false;
		RequestPersister.getInstance().sendAction(ActionType.DOWNLOAD_FAILURE);
		File file = new File(NetworkUtil.downloadDir, "typany_input.apk.part");
		if (file.exists())
		{
			file.delete();
		}
		// Reset to 0 rather than -1. Either value keeps bindClickListener from showing the
		// progress view.
		progress = 0;
		getPanel().notifyReset("Download failed, please try later.");
        downloader = null;
        progressBar = null;
	}

	@Override
	public final void onProgress(long current, long total)
	{
		downloadActive = true;
        // Multiplies before dividing in long arithmetic so small fractions are not lost. Example:
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        progress = (int)(current * 100 / total);
		progressBar.setProgress(progress);
	}

	@Override
	protected final void onDestroy()
	{
		Log.i("PanelDownload", "Download destroied");
		// While a downloader is still held, the panel and progress bar are kept so the listener
		// callbacks can keep using them. Otherwise both are released.
		if (downloader == null)
		{
			Log.i("PanelDownload", "request is noll, destroied progress bar");
			progressBar = null;
            panel = null;
		}
		super.onDestroy();
	}

}

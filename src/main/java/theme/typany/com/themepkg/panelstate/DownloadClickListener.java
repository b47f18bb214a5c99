/*
 * Starts the APK download when the download button is clicked. After reporting the click, it
 * checks storage permission, prepares and tests storage, checks the network and asks DownloadState
 * whether a download is already pending. Only then does it submit a Downloader to the owner's
 * single-thread executor and schedule DownloadProgressTask to swap the button for the progress
 * bar. Each blocked case ends in a permission request, a toast or a reset message through the
 * panel.
 */
package theme.typany.com.themepkg.panelstate;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.Executors;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.Downloader;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.u1001008613.R;

final class DownloadClickListener implements View.OnClickListener
{

	final DownloadState	owner;
	final PanelHolder	panel;

	DownloadClickListener(final DownloadState owner, final PanelHolder panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final void onClick(final View v)
	{
		try
		{
	    	// The click is reported before any check, so it is counted even when no download
	    	// starts.
	    	RequestPersister.getInstance().sendAction(ActionType.DOWNLOAD_CLICK);
			if (!NetworkUtil.storagePermitted)
			{
				owner.requestStoragePermission();
			}
			else
			{	        
		        NetworkUtil.prepareStorage();
		        
		        if (!NetworkUtil.isStorageWritable(panel.getContext()))
				{
					Toast.makeText(panel.getContext(), panel.getContext().getText(R.string.externalStorageUnreachable),
							Toast.LENGTH_LONG).show();
				}
		        else
		        {
		        	final Context context = owner.getPanel().getContext();
		            if(context != null){
		            	if(NetworkUtil.isNetworkAvailable(context))
				        {
				            // pending() also returns true when the finished APK already exists, so
				            // a completed download blocks a new one here as well.
				            if(!DownloadState.pending())
				            {
				            	// Created lazily once per DownloadState and then reused. With one
				            	// thread, submitted downloads run one at a time.
				            	if (owner.executor == null)
								{
									owner.executor = Executors.newFixedThreadPool(1);
								}
				            	// Set before submitting, so DownloadProgressTask, posted 300 ms
				            	// later, shows the progress view. If a failure clears the flag in
				            	// between, that task does nothing.
				            	DownloadState.downloadActive = true;
				            	DownloadState.downloader = new Downloader("https://downloads.example/media/Res/keyboard-arm-release-for-theme.apk", owner);
				            	owner.executor.submit(DownloadState.downloader);
				            	// Uses the static progress bar looked up in
				            	// DownloadState.bindClickListener, so the state must have been
				            	// bound first.
				            	DownloadState.progressBar.postDelayed(new DownloadProgressTask(owner), 300);
				            	RequestPersister.getInstance().sendAction(ActionType.DOWNLOAD_START);
				            } else {
				                owner.getPanel().notifyReset("Downloading, please wait.");
				            }      
				        }    
				        else	
				        {	            
					        owner.getPanel().notifyReset("Failed please check your network and retry.");	        	
				        }
		            }
		        }
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

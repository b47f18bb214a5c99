/*
 * Handles a click on the apply button. It first checks the storage permission flag and that
 * storage is writable. Then it either shows an ad and leaves the apply to the ad's completion
 * listener, or calls the owning ApplyState's startApply at once. Any exception in these steps is
 * caught and printed, so a click never throws back into the view system.
 */
package theme.typany.com.themepkg.panelstate;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.u1001008613.R;

final class ApplyClickListener implements View.OnClickListener
{
    final ApplyState  owner;

    final PanelHolder panel;

    ApplyClickListener(ApplyState owner, PanelHolder panel){
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // Without the permission flag the click only requests the permission, and the user has
            // to click again once it is granted.
            if (!NetworkUtil.storagePermitted)
            {
                owner.requestStoragePermission();
            }
            else if (!NetworkUtil.isStorageWritable(panel.getContext()))
            {
                Toast.makeText(panel.getContext(), panel.getContext().getText(R.string.externalStorageUnreachable),
                    Toast.LENGTH_LONG).show();
            }
            else
            {
                Log.i("InfoPannelState", "send deeplink with parameters from=>themepkg, theme_id=>" + NetworkUtil.themeId + ", theme_name=>" + NetworkUtil.themeName);
                AdManager adManager = AdManager.getInstance();
                // an ad is ready in either slot
                if((adManager.adQueue.first != null && !adManager.adQueue.first.failed && !adManager.adQueue.first.shown)
                    || (adManager.adQueue.second != null && !adManager.adQueue.second.failed && !adManager.adQueue.second.shown)){
                    // The listener is assigned before showAd is called. This branch never calls
                    // startApply itself, so the apply depends on that listener.
                    adManager.listener = new AdCompletionListener(this);
                    adManager.showAd();
                }
                else{
                    // Reached when neither ad slot holds an ad that has not failed and has not
                    // been shown, so the apply runs without an ad.
                    owner.startApply(panel);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

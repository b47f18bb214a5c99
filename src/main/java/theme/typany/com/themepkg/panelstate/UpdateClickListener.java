/*
 * Update button handler. With the permission flag set and storage writable, it opens the app store
 * page for the package named in the call and reports the UPDATE action. Without the permission it
 * only requests it. With unwritable storage it shows a long toast, and exceptions are caught and
 * printed.
 */
package theme.typany.com.themepkg.panelstate;

import android.view.View;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.u1001008613.R;

final class UpdateClickListener implements View.OnClickListener
{
    final UpdateState owner;

    final PanelHolder panel;


    UpdateClickListener(final UpdateState owner, final PanelHolder panel){
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View v)
    {
        try
        {
            if (!NetworkUtil.storagePermitted)
            {
                owner.requestStoragePermission();
            }
            else
            {
                if (!NetworkUtil.isStorageWritable(panel.getContext()))
                {
                    Toast.makeText(panel.getContext(), panel.getContext().getText(R.string.externalStorageUnreachable),
                        Toast.LENGTH_LONG).show();
                }
                else
                {
                    NetworkUtil.openAppStore(panel.getContext(), "com.typany.ime",true);
                    RequestPersister.getInstance().sendAction(ActionType.UPDATE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

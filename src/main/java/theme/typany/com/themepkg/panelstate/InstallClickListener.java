/*
 * Install button handler. If storage is writable and the downloaded APK is in the download
 * directory, it passes the file's absolute path and the panel's context to NetworkUtil.installApk.
 * The storage permission flag is not consulted here. Exceptions are caught and printed.
 */
package theme.typany.com.themepkg.panelstate;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.u1001008613.R;

final class InstallClickListener implements View.OnClickListener
{
    final InstallState owner;

    final PanelHolder panel;

    InstallClickListener(final InstallState owner, final PanelHolder panel){
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View v)
    {
        try
        {
            if (!NetworkUtil.isStorageWritable(panel.getContext()))
            {
                Toast.makeText(panel.getContext(), panel.getContext().getText(R.string.externalStorageUnreachable),
                    Toast.LENGTH_LONG).show();
            }
            else
            {
                final File file = new File(NetworkUtil.downloadDir, "typany_input.apk");
                // A missing file or a collected context makes the click a silent no-op, with no
                // message to the user.
                if (file.exists())
                {
                    final Context context = owner.getPanel().getContext();
                    if (context != null)
                    {
                        NetworkUtil.installApk(file.getAbsolutePath(), context);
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

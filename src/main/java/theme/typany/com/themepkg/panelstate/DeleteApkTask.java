/*
 * Delayed step after an apply: it deletes the downloaded APK from the download directory if the
 * file exists, then finishes the panel's activity. The context comes through the panel's weak
 * reference, so a collected activity is simply skipped.
 */
package theme.typany.com.themepkg.panelstate;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import theme.typany.com.themepkg.Utils.NetworkUtil;

final class DeleteApkTask implements Runnable
{
    final ApplyState owner;

    DeleteApkTask(ApplyState owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        final File file = new File(NetworkUtil.downloadDir, "typany_input.apk");
        if (file.exists())
        {
            file.delete();
        }

        final Context context = owner.getPanel().getContext();
        if (context != null)
        {
            ((Activity) context).finish();
        }
    }
}

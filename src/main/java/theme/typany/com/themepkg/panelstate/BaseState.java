/*
 * Base of the panel's button states. PanelHolder.bind calls setPanel before the three abstract
 * methods, so subclasses can use getPanel inside them. The class also holds the storage permission
 * request shared by the click listeners. Its empty onDestroy hook is reached through
 * PanelHolder.destroy.
 */
package theme.typany.com.themepkg.panelstate;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.u1001008613.R;

public abstract class BaseState
{
    /**
     * Null until setPanel is called from PanelHolder.bind. DownloadState.onDestroy may set it back
     * to null.
     */
    protected PanelHolder panel;

    /**
     * update the label of the button
     */
    public abstract void updateButtonLabel();

    /**
     * update the description below the button
     */
    public abstract void updateDescription();

    /**
     * bind the click listener of the button
     */
    public abstract void bindClickListener();



    public final PanelHolder getPanel()
    {
        return panel;
    }

    public final void setPanel(final PanelHolder panel)
    {
        this.panel = panel;
    }

    /**
     * If external storage is not mounted, a short toast is shown, but the method still goes on to
     * the permission check below.
     */
    protected final void requestStoragePermission()
    {
        if (!NetworkUtil.isExternalStorageMounted())
        {
            Toast.makeText(panel.getContext(),panel.getContext().getText(R.string.externalStorageUnreachable),
                Toast.LENGTH_SHORT).show();
        }

        // Runtime permissions exist only from API 23, so below that nothing is requested. The
        // context is cast to Activity, so the panel must have been built with an Activity. Request
        // code 0 reaches that activity's permission result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (panel.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions((Activity)panel.getContext(),
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
            }
        }
    }

    protected void onDestroy()
    {

    }
}

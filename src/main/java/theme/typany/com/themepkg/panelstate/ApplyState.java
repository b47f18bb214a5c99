/*
 * Button state shown when the theme can be applied. It fills the button and description with the
 * apply strings and binds ApplyClickListener, which ends in startApply. startApply reports the
 * APPLY action and launches the deeplink intent. Two seconds later it runs DeleteApkTask, which
 * removes the downloaded APK and finishes the activity.
 */
package theme.typany.com.themepkg.panelstate;

import android.os.Handler;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.u1001008613.R;

public final class ApplyState extends BaseState
{

    /**
     * report the apply, send the deeplink and finish the activity shortly after
     */
    void startApply(final PanelHolder p)
    {
        RequestPersister.getInstance().sendAction(ActionType.APPLY);
        p.getContext().startActivity(NetworkUtil.buildDeeplinkIntent());
        // new Handler() binds to the calling thread's Looper, so startApply must run on a thread
        // that has one, as the click path does.
        new Handler().postDelayed(new DeleteApkTask(this), 2000);
    }

    @Override
    public final void updateButtonLabel()
    {
        final PanelHolder p = getPanel();
        final String label = p.getContext().getText(R.string.apply).toString();
        p.button.setText(label);
    }

    @Override
    public final void updateDescription()
    {
        final PanelHolder p = getPanel();
        final String desc = p.getContext().getText(R.string.apply_desc).toString();
        p.description.setText(desc);
    }

    @Override
    public final void bindClickListener()
    {
        final PanelHolder p = getPanel();
        p.button.setOnClickListener(new ApplyClickListener(this, p));
    }

}

/*
 * Button state that reuses the download label and description strings. It binds ImeClickListener,
 * so a click opens the app store rather than fetching the APK as DownloadState does.
 */
package theme.typany.com.themepkg.panelstate;

import theme.typany.u1001008613.R;

public final class ImeState extends BaseState
{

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
        p.button.setOnClickListener(new ImeClickListener(this, p));
    }

}

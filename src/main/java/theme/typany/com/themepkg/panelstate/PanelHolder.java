/*
 * Holds the panel's button, description, progress container and a weak reference to the activity
 * context, and applies one BaseState at a time to them. bind hands the holder to the state and
 * then refreshes the description, label and click listener. destroy forwards to the current
 * state's onDestroy, and notifyReset passes messages to the StatusListener.
 */
package theme.typany.com.themepkg.panelstate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class PanelHolder
{
    /**
     * Null until bind is first called, so destroy must not be called before bind.
     */
    private BaseState state;

    Button button;
    TextView description;
    View container;
    /**
     * Weak, so the holder does not keep the activity alive. getContext returns null once the
     * activity is collected, which DeleteApkTask and DownloadState check.
     */
    private WeakReference<Context> contextRef;


	public PanelHolder(Context context, Button button, TextView description, View container, StatusListener statusListener){
        this.contextRef = new WeakReference<Context>(context);
        this.button = button;
        this.description = description;
        this.container = container;
        this.listener = statusListener;
	    }

    /**
     * bind pannel with the given state, this func can be call for more then once for differ
     * lifecycles
     */
    public void bind(final BaseState state)
    {
        // setPanel must come first because each update and bind method reads getPanel.
        this.state = state;
        state.setPanel(this);
        state.updateDescription();
        state.updateButtonLabel();
        state.bindClickListener();
    }

    public void destroy()
    {
        state.onDestroy();
    }

    public Context getContext()
    {
        return contextRef.get();
    }
    
    private StatusListener listener;
    public void notifyReset(String s){
        // With no listener, the message is dropped.
        if(listener !=null){
            listener.reset(s);
        }
    }
}

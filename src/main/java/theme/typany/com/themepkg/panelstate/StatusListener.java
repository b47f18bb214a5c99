package theme.typany.com.themepkg.panelstate;

/**
 * Called through PanelHolder.notifyReset, which skips the call when no listener was given.
 */
public interface StatusListener {
    /*If un in the middle state and needs re init,like , download failed, 
     * reset progress, show failed info, switch back to download button*/
     void reset(String message);
}

/*
 * Runs on the main thread to show a short toast with the given message and refresh MainActivity's
 * state button, unless that activity is finishing.
 */
package theme.typany.com.themepkg;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final MainActivity activity;
    final String message;

    ShowToastRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Skipping a finishing activity stops both the toast and the button refresh from running
        // against a screen that is being closed.
        if (!activity.isFinishing()) {
            Toast.makeText(MainActivity.mContext, message, Toast.LENGTH_SHORT).show();
            activity.initializeStateButton();
        }
    }
}

/*
 * Reacts to connectivity broadcasts: on a working connection it makes sure the RequestPersister
 * singleton exists and asks it to send its counts; otherwise it only logs.
 */
package theme.typany.com.themepkg.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                Log.d("NetStateReceiver", "network connected send pingback now..");
                // The singleton is created here first, so the broadcast can still send counts when
                // it arrives before anything else has created it.
                if (null == RequestPersister.getInstance()) {
                    RequestPersister.initialize(context);
                }
                RequestPersister.getInstance().sendCounts();
            } else {
                Log.d("NetStateReceiver", "change to no network.");
            }
        } catch (Exception exception) {
            // Any exception is printed and swallowed, so a failure cannot crash the broadcast.
            exception.printStackTrace();
        }
    }
}

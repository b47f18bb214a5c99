/*
 * A single 10-second countdown, with both total and interval set to 10000 ms. When it finishes, it
 * sends InterstitialAdActivity to its next page because the ad request took too long.
 */
package theme.typany.com.themepkg;

import android.os.CountDownTimer;
import android.util.Log;

final class TimeoutTimer extends CountDownTimer {
    final InterstitialAdActivity activity;

    TimeoutTimer(InterstitialAdActivity activity) {
        super(10000, 10000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void onFinish() {
        Log.i(InterstitialAdActivity.TAG, "request ads timeout, go to next page.");
        activity.goToNextPage();
    }
}

/*
 * Shows a splash image, tries to load the open-screen interstitial and then starts MainActivity
 * exactly once. onCreate records whether the launcher started it and sets up the pingback
 * persister, the theme resources and the shared Volley queue. With a network it starts a timeout
 * countdown and an ad load; without one it posts the move to MainActivity straight away. The
 * timer, the ad listener and the no-network task each receive this activity, and goToNextPage's
 * flag lets only the first call through.
 */
package theme.typany.com.themepkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.u1001008613.R;

/**
 * The launcher: a splash with the open-screen interstitial, then MainActivity.
 */
public class InterstitialAdActivity extends Activity {
    static final String TAG = "TApkOpen";

    ImageView imageView;
    boolean isAdsShowing = false;
    private CountDownTimer timer;
    /**
     * Set by the first goToNextPage call, so later calls return at once and MainActivity is
     * started a single time, whichever path asks first.
     */
    private boolean nextPageOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        imageView = (ImageView) findViewById(R.id.splash);
        NetworkUtil.launchedFromLauncher = getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);

        // the ad path pings and reads the theme's resources
        RequestPersister.initialize(getApplicationContext());
        NetworkUtil.initResources(this);
        // The queue is a static shared with MainActivity; it is created only when absent, so a
        // later splash reuses the existing one.
        if (MainActivity.mQueue == null) {
            MainActivity.mQueue = Volley.newRequestQueue(getApplicationContext());
        }

        AdManager.init(this);
        AdManager.getInstance().listener = new InterstitialAdListener(this);
        if (NetworkUtil.isNetworkAvailable(this)) {
            timer = new TimeoutTimer(this).start();
            AdManager.getInstance().loadAd("ca-app-pub-0000000000000000/0000000001");
        } else {
            // Posting defers the move to a later main-thread pass instead of finishing the
            // activity from inside onCreate.
            imageView.post(new NoNetworkNextPageTask(this));
        }
    }

    /**
     * A second call finds timer null and does nothing, so goToNextPage and onDestroy may both call
     * it.
     */
    final void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void goToNextPage() {
        if (nextPageOpened) {
            return;
        }
        nextPageOpened = true;
        releaseTimer();
        Log.i(TAG, "go to main page.");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a countdown that is still running from firing after the activity
        // is gone.
        releaseTimer();
        super.onDestroy();
    }
}

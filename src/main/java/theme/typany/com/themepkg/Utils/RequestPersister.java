/*
 * Builds and sends usage and ad-event reports, and counts the events that cannot be delivered.
 * sendAction sends one event at once when the network is up. When it is down, or when the request
 * fails through RetryOnErrorListener, the event goes to handleAction, which keeps b10 and b11 in
 * preferences and the other counts in the shared PendingCounts. sendCounts later posts those
 * totals, and ResetCountsListener zeroes them once the post succeeds. initialize must run before
 * getInstance or any static deviceInfo use.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;

import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.crypto.SignedUrlBuilder;

public class RequestPersister {
    static final String TAG = "RequestPersister";

    public Context context;
    PendingCounts counters;

    public static DeviceInfo deviceInfo;

    /**
     * Published through volatile so the double-checked locking in initialize never exposes a
     * half-built instance to another thread.
     */
    private static volatile RequestPersister instance = null;
    /**
     * Only the first call takes effect. Later calls, even with a different Context, leave both the
     * instance and deviceInfo unchanged.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (RequestPersister.class) {
                if (instance == null) {
                    instance = new RequestPersister(context);
                    deviceInfo = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
    }

    private RequestPersister(Context context) {
        this.context = context;
        this.counters = new PendingCounts(this);
    }

    /**
     * Returns null until initialize has been called.
     */
    public static RequestPersister getInstance() {
        return instance;
    }

    /**
     * The flag selects which fields read 1. For example, B3_FLAG yields b10=0, b11=0, b2=0, b3=1,
     * b4=0, b5=0, b13=0 after the device query.
     */
    public final void sendAction(final int flag) {
        // without network the action is only recorded
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handleAction(flag);
            return;
        }

        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        StringBuilder query = new StringBuilder();
        query.append(deviceInfo.getQueryString());

        // b10, b11, b2, b3, b4, b5 and b13 are sent on every request, as 0 when not selected.
        if (flag == ActionType.B10_FLAG) {
            query.append("&b10=" + 1);
        } else {
            query.append("&b10=" + 0);
        }

        if (flag == ActionType.B11_FLAG){
            query.append("&b11=" + 1);
        } else {
            query.append("&b11=" + 0);
        }

        if (flag == ActionType.B2_FLAG){
            query.append("&b2=" + 1);
        } else {
            query.append("&b2=" + 0);
        }
        // b16, b15 and a1 appear only when their flag matches, and a1 is set to 1 or 0 depending
        // on the on/off flag.
        if (flag == ActionType.B16_FLAG){
            query.append("&b16=" + 1);
        }
        if (flag == ActionType.B15_FLAG){
            query.append("&b15=" + 1);
        }
        if (flag == ActionType.B3_FLAG){
            query.append("&b3=" + 1);
        } else {
            query.append("&b3=" + 0);
        }
        if (flag == ActionType.B4_FLAG){
            query.append("&b4=" + 1);
        } else {
            query.append("&b4=" + 0);
        }
        if (flag == ActionType.B5_FLAG){
            query.append("&b5=" + 1);
        } else {
            query.append("&b5=" + 0);
        }
        // For B13_FLAG the sent value is ThemeListState.emptyValue rather than 1.
        if (flag == ActionType.B13_FLAG){
            query.append("&b13=" + ThemeListState.emptyValue);
        } else {
            query.append("&b13=" + 0);
        }
        if (flag == ActionType.A1_ON_FLAG) {
            query.append("&a1=" + 1);
        }
        if (flag == ActionType.A1_OFF_FLAG) {
            query.append("&a1=" + 0);
        }

        // Each of the four blocks starts from a template with every counter at 0 and flips the
        // counter or counters named by the flag. For example, ADMOB_BANNER_CLICK sends the Admob
        // TApkBanner entry with "click":1. A flag outside these blocks adds no b14.
        String originalAdValue = "[{\"adsource\":\"Admob\",\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkBanner\",\"show\":0}]";
        String adValue = originalAdValue;

        //banner admob
        if(flag == ActionType.ADMOB_BANNER_CLICK){
            adValue = originalAdValue.replace("\"click\":0","\"click\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_BANNER_CLOSE){
            adValue = originalAdValue.replace("\"close\":0","\"close\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_BANNER_FAILED){
            adValue = originalAdValue.replace("\"failed\":0","\"failed\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_BANNER_GET_SHOW){
            // For banners, one GET_SHOW flag sets both get and show, while the open-ad flags below
            // set them separately.
            adValue = originalAdValue.replace("\"get\":0","\"get\":1").replace("\"show\":0","\"show\":1");
            query.append("&b14=" + adValue);
        }

        //banner fb
        originalAdValue = "[{\"adsource\":\"Facebook\",\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkBanner\",\"show\":0}]";
        adValue = originalAdValue;
        if(flag == ActionType.FB_BANNER_CLICK){
            adValue = originalAdValue.replace("\"click\":0","\"click\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_BANNER_CLOSE){
            adValue = originalAdValue.replace("\"close\":0","\"close\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_BANNER_FAILED){
            adValue = originalAdValue.replace("\"failed\":0","\"failed\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_BANNER_GET_SHOW){
            adValue = originalAdValue.replace("\"get\":0","\"get\":1").replace("\"show\":0","\"show\":1");
            query.append("&b14=" + adValue);
        }

        //open admob
        originalAdValue = "[{\"adsource\":\"Admob\",\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkOpen\",\"show\":0}]";
        adValue = originalAdValue;
        if(flag == ActionType.ADMOB_OPEN_CLICK){
            adValue = originalAdValue.replace("\"click\":0","\"click\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_OPEN_CLOSE){
            adValue = originalAdValue.replace("\"close\":0","\"close\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_OPEN_FAILED){
            adValue = originalAdValue.replace("\"failed\":0","\"failed\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_OPEN_GET){
            adValue = originalAdValue.replace("\"get\":0","\"get\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.ADMOB_OPEN_SHOW){
            adValue = originalAdValue.replace("\"show\":0","\"show\":1");
            query.append("&b14=" + adValue);
        }

        //open Facebook
        originalAdValue = "[{\"adsource\":\"Facebook\",\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkOpen\",\"show\":0}]";
        adValue = originalAdValue;
        if(flag == ActionType.FB_OPEN_CLICK){
            adValue = originalAdValue.replace("\"click\":0","\"click\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_OPEN_CLOSE){
            adValue = originalAdValue.replace("\"close\":0","\"close\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_OPEN_FAILED){
            adValue = originalAdValue.replace("\"failed\":0","\"failed\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_OPEN_GET){
            adValue = originalAdValue.replace("\"get\":0","\"get\":1");
            query.append("&b14=" + adValue);
        }else if(flag == ActionType.FB_OPEN_SHOW){
            adValue = originalAdValue.replace("\"show\":0","\"show\":1");
            query.append("&b14=" + adValue);
        }

        // All spaces are stripped both in the log line and in the string that is signed and sent,
        // so no value can carry a space.
        Log.i(TAG, query.toString().replace(" ", ""));

        // On failure RetryOnErrorListener hands the flag to handleAction, so a rejected action is
        // counted like an offline one.
        enqueue(
                "http://get.pinyin.example/q",
                urlBuilder.buildUrl("http://theme.global.ime.example/themepkg.gif", query.toString().replace(" ", "")),
                new LogSuccessListener(this),
                new RetryOnErrorListener(this, flag));

    }

    /**
     * Posts the totals held by handleAction, and does nothing when offline or when every count is
     * zero and b13 is empty.
     */
    public final void sendCounts(){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        // The b10 and b11 counts live in preferences, so they survive a restart. The b2 to b5
        // counts and b13 live only in memory.
        int pendingApkCount = Integer.valueOf(PrefHelper.getPref(counters.owner.context, "b11", "0"));
        int pendingSearchCount = Integer.valueOf(PrefHelper.getPref(counters.owner.context, "b10", "0"));

        // check if all counts are zero
        if ( (pendingApkCount == 0) &&
                (pendingSearchCount == 0) &&
                (counters.b1Count == 0) &&
                (counters.b2Count == 0) &&
                (counters.b3Count == 0) &&
                (counters.b4Count == 0) &&
                (counters.b5Count == 0) &&
                (TextUtils.isEmpty(counters.b13Value)) ){
            return;
        }

        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        PendingCounts localCount = counters;

        StringBuilder query = new StringBuilder();
        query.append(deviceInfo.getQueryString());
        query.append("&b2=" + localCount.b2Count);
        query.append("&b3=" + localCount.b3Count);
        query.append("&b4=" + localCount.b4Count);
        query.append("&b5=" + localCount.b5Count);

        // The preferences are read again for the query. Values written between the check and here
        // are included.
        int clickApkCount = Integer.valueOf(PrefHelper.getPref(localCount.owner.context, "b11", "0"));
        int clickSearchCount = Integer.valueOf(PrefHelper.getPref(localCount.owner.context, "b10", "0"));

        query.append("&b10=" + clickSearchCount);
        query.append("&b11=" + clickApkCount);
        // An empty b13Value is sent as 0.
        query.append("&b13=" + (TextUtils.isEmpty(localCount.b13Value) ? 0 : localCount.b13Value));

        Log.i(TAG, query.toString().replace(" ", ""));

        // Success resets all counts through ResetCountsListener. With a null error listener, a
        // failure keeps the counts for the next sendCounts.
        enqueue(
                "http://get.pinyin.example/q",
                urlBuilder.buildUrl("http://theme.global.ime.example/themepkg.gif", query.toString().replace(" ", "")),
                new ResetCountsListener(this),
                null);
    }

    public final void enqueue(String url, String body,  Response.Listener<String> success, Response.ErrorListener failure) {
        PersistRequest req = new PersistRequest(this, url, success, failure, body);
        // When MainActivity has no queue, the request is dropped without calling either listener,
        // so the action is neither sent nor counted.
        if (MainActivity.mQueue != null)
            MainActivity.mQueue.add(req);
    }

    /**
     * Only b10, b11, b2, b3, b4, b5 and b13 are kept. Any other flag, including ad events, a1, b15
     * and b16, is discarded here.
     */
    public final void handleAction(int flag) {

        // keeps a count of an action that could not be sent

        if (flag == ActionType.B10_FLAG){
            // The counter is persisted through PrefHelper.increment, so it is not lost if the
            // process ends before sendCounts runs.
            PrefHelper.increment(context, "b10");
        } else if (flag == ActionType.B11_FLAG){
            PrefHelper.increment(context, "b11");
        } else if (flag == ActionType.B2_FLAG){
            counters.b2Count ++;
        } else if (flag == ActionType.B3_FLAG){
            counters.b3Count ++;
        } else if (flag == ActionType.B4_FLAG){
            counters.b4Count ++;
        } else if ( flag == ActionType.B5_FLAG){
            counters.b5Count ++;
        } else if ( flag == ActionType.B13_FLAG){
            // b13 keeps a value rather than a count, so repeated calls leave the same state.
            counters.b13Value = ThemeListState.emptyValue;
        }
    }
}

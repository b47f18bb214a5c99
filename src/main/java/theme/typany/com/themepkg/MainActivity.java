/*
 * Hosts the theme screen: a RecyclerView whose header holds the theme preview, name, share button
 * and a state-driven action button, followed by a two-column grid of suggested themes fetched over
 * the network. onCreate builds the UI and starts the theme-list request on the shared Volley
 * queue. OnlineThemeHandler later routes the result to notifyToShowData or to the no-network
 * panel. Every onResume rebinds the action button to a panel state chosen from whether the input
 * method is enabled, installed and able to resolve the deep link, and it inserts a native ad when
 * the theme can be applied. The listener classes in this package share its package-private fields
 * and methods, static mQueue survives across instances, and static mContext points at the live
 * activity until onDestroy.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.DeviceInfo;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.com.themepkg.Utils.ThemeListErrorListener;
import theme.typany.com.themepkg.Utils.ThemeListRequest;
import theme.typany.com.themepkg.Utils.ThemeListState;
import theme.typany.com.themepkg.Utils.ThemeListSuccessListener;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.com.themepkg.ads.BannerAd;
import theme.typany.com.themepkg.ads.NativeAdManager;
import theme.typany.com.themepkg.ads.nativead.NativeAdData;
import theme.typany.com.themepkg.ads.viewbuilder.AdViewFactory;
import theme.typany.com.themepkg.ads.viewbuilder.MobvistaAdViewFactory;
import theme.typany.com.themepkg.ads.viewbuilder.NativeAdViewFactory;
import theme.typany.com.themepkg.adapter.SuggestSkinAdapter;
import theme.typany.com.themepkg.model.SkinItem;
import theme.typany.com.themepkg.panelstate.ApplyState;
import theme.typany.com.themepkg.panelstate.DownloadState;
import theme.typany.com.themepkg.panelstate.ImeState;
import theme.typany.com.themepkg.panelstate.InstallState;
import theme.typany.com.themepkg.panelstate.PanelHolder;
import theme.typany.com.themepkg.panelstate.StatusListener;
import theme.typany.com.themepkg.panelstate.UpdateState;
import theme.typany.com.themepkg.UI.ScrollAwareLayout;
import theme.typany.com.themepkg.UI.SpanTouchHandler;
import theme.typany.com.themepkg.UI.UrlSpan;
import theme.typany.u1001008613.R;

/**
 * Main entry for user to enable/apply the theme.
 */
public class MainActivity extends Activity implements StatusListener
{

    /**
     * Static reference to the most recently created activity. It is set in onCreate and nulled in
     * onDestroy, so any reader after destruction sees null.
     */
    public static Context mContext;
    /**
     * Constant true, so onCreate flushes counts right after start instead of waiting for the first
     * onPause.
     */
    public static final boolean mImmediatelySendPingBack = true;


    /**
     * Built only when null, so the first initializeData creates it and later activity instances
     * reuse the same queue.
     */
    public static RequestQueue mQueue;
    private Button mMainButton;
    private ImageButton mShareButton;
    /**
     * Drives the main button, the intro text and the progress panel. initializeStateButton binds
     * one state object to it on each resume, and onDestroy releases it.
     */
    private PanelHolder mActionButton;
    private Button mTryAgain;

    private LinearLayout mHeaderView;

    private View mDownloadProgressView;
    /**
     * Banner flag, set true in loadAdMobBannerAds and AdMobBannerListener and cleared by
     * AdDismissListener.
     */
    boolean isAdsShow = false;

    AVLoadingIndicatorView mLoadingView;
    RelativeLayout mLoading;
    RelativeLayout mNoNetworkLayout;

    /**
     * Copy of the last successful theme list, written by OnlineThemeHandler before it is passed to
     * the adapter.
     */
    List<SkinItem> mList;

    /**
     * Receives theme-list results. requestOnlineTheme passes it to requests only through a
     * WeakReference, and onDestroy clears and nulls it.
     */
    private Handler mHandlerOnline = new OnlineThemeHandler(this);

    private RecyclerView mRecyclerView;
    private SuggestSkinAdapter suggestSkinAdapter;
    private ScrollAwareLayout recyclerHeader;
    private int totalDy = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Force portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Must be assigned before initializeData, which reads mContext for RequestPersister's
        // application context and for PanelHolder.
        mContext = this;

        // firstRun stays true through the first onResume, so initializeStateButton sends its shown
        // or disabled action only once per creation; onResume clears it afterwards.
        NetworkUtil.firstRun = true;
        // Runs before data setup, so storagePermitted is already false when storage is unreadable.
        // The runtime grant arrives later in onRequestPermissionsResult.
        checkAppPermission();
        initializeData();

        // The not-installed action is reported only when both the app-installed check and the
        // enabled check fail.
        if(!NetworkUtil.isAppInstalled(this) && !NetworkUtil.isImeEnabled(mContext)) {
            RequestPersister.getInstance().sendAction(ActionType.IME_NOT_INSTALLED);
        }
        if(mImmediatelySendPingBack) {
            RequestPersister.getInstance().sendCounts();
        }
    }



    @Override
    protected void onResume() {
        // Runs on every resume, so returning from settings or an install shows the current input
        // method state.
        initializeStateButton();

        // Cleared after the state button is set, so later resumes skip the first-run actions.
        NetworkUtil.firstRun = false;
        isInFront = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Counts are flushed each time the activity leaves the foreground.
        RequestPersister.getInstance().sendCounts();
        isInFront = false;
        super.onPause();
    }

    private static boolean isInFront = true;

    /* initializing all of the global variables and initialize mian UI */
    private void initializeData() {
        // The image loader is configured first, before loadOnLineThemeList attaches the adapter.
        InitImageLoader();
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        RequestPersister.initialize(mContext.getApplicationContext());
        NetworkUtil.initResources(this);

        // Runs before the list request, so the spinner or the no-network panel is already visible
        // before any result can arrive.
        initErrorPanel();

        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        // Inflated without a parent; loadOnLineThemeList later hands it to the adapter as
        // headerView.
        mHeaderView = (LinearLayout)layoutInflater.inflate(R.layout.suggest_skin_header, null);
        ImageView previewImageView = (ImageView) mHeaderView.findViewById(R.id.preview);
        previewImageView.setImageBitmap(NetworkUtil.loadPreviewBitmap(MainActivity.this));

        mMainButton = (Button)mHeaderView.findViewById(R.id.active);
        mDownloadProgressView = mHeaderView.findViewById(R.id.progresspanel);
        TextView messageView = (TextView)mHeaderView.findViewById(R.id.themeintro);
        // The activity is passed as the StatusListener, so PanelHolder's reset callback ends up
        // showing a toast here.
        mActionButton = new PanelHolder(mContext, mMainButton, messageView, mDownloadProgressView , this);

        mShareButton = (ImageButton) mHeaderView.findViewById(R.id.share);
        mShareButton.setOnClickListener(new ShareClickListener(this));


        TextView themeNameView = (TextView)mHeaderView.findViewById(R.id.themename);
        themeNameView.setText(NetworkUtil.appName);


        loadOnLineThemeList();

        // Posted to the share button, so the agreement text and ad loading run on a later
        // main-thread turn, after onCreate returns.
        mShareButton.post(new InitUiRunnable(this));
    }

    /*
     * init AdMob banner ads manager.
     */
    LinearLayout adView;
    /**
     * adView is the banner container and mAdMobMgr the banner manager. Both are set in
     * loadAdMobBannerAds, and AdMobBannerListener reads mAdMobMgr's loadState and adView.
     */
    BannerAd mAdMobMgr;
    /**
     * Hides the banner container until a banner arrives, then creates the BannerAd with its
     * callbacks. AdMobBannerListener inserts the loaded view and AdDismissListener clears
     * isAdsShow.
     */
    final void loadAdMobBannerAds() {
		adView = (LinearLayout) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);


		mAdMobMgr = new BannerAd(mContext);
		isAdsShow = true;
		mAdMobMgr.loadedCallback = new AdMobBannerListener(this);
		mAdMobMgr.closedCallback = new AdDismissListener(this);

    }


    /**
     * Builds the agreement line from two resource strings: a grey (136,136,136) lead-in, then a
     * blue (52,157,255) UrlSpan link to privacy_url. SpanTouchHandler receives the taps, and the
     * transparent highlight hides the press color.
     */
    final void initUserAgreement() {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String prevString = getString(R.string.wizard_read_user_agreement);
        SpannableString spannableString = new SpannableString(prevString);
        int textColor = Color.rgb(136, 136, 136);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, prevString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);

        String string = getString(R.string.wizard_user_agreement);
        SpannableString linkString = new SpannableString(string);
        linkString.setSpan(new UrlSpan(getResources().getString(R.string.privacy_url)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textColor = Color.rgb(52, 157, 255);
        linkString.setSpan(new ForegroundColorSpan(textColor), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkString.setSpan(new StyleSpan(Typeface.NORMAL), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(linkString);

        TextView userAgreementView = (TextView)findViewById(R.id.wizard_user_agreement);
        userAgreementView.setHighlightColor(Color.TRANSPARENT);
        userAgreementView.setText(stringBuilder);
        userAgreementView.setMovementMethod(new SpanTouchHandler());
    }



    /**
     * initialize error panel and it's event,
     * error panel is that displayed when network unavailable or get zip package error.
     */
    private void initErrorPanel()
    {
        mNoNetworkLayout = (RelativeLayout)findViewById(R.id.nonetpanel);
        mLoading = (RelativeLayout) findViewById(R.id.loading);
        mLoadingView = (AVLoadingIndicatorView)findViewById(R.id.avi);
        mTryAgain = (Button)findViewById(R.id.tryagian);
        mTryAgain.setOnClickListener(new RetryClickListener(this));

        // With a network the spinner stays until OnlineThemeHandler hides it. Without one, only
        // the no-network panel shows, and loadOnLineThemeList sends no request.
        if(NetworkUtil.isNetworkAvailable(this)) {
            showLoadingAnim();
        }else { //no network
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also called by RetryClickListener; both the container and the indicator are made visible
     * because OnlineThemeHandler hides both.
     */
    final void showLoadingAnim() {
        //show loading animation in center.
        mLoading.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();

    }

    final void requestOnlineTheme() {

        // ThemeListState holds only a weak reference to the handler, and the success and error
        // listeners share that same state object.
        ThemeListState state = new ThemeListState();
        state.handler = new WeakReference<Handler>(mHandlerOnline);
        DeviceInfo info = new DeviceInfo(this);
        // The query carries the app id followed by DeviceInfo's device query string.
        String url = "http://api.themestore.example/api/getjsonsuggestthemeapk?uid=" + NetworkUtil.appId + "&" + info
                .getQueryString();
        Log.i("ThemeApk", "start request skin: " + url);
        Request request = new ThemeListRequest(state, url, new ThemeListSuccessListener(state),
                new ThemeListErrorListener(state));
        // Allows Volley to store the response in its cache.
        request.setShouldCache(true);
        // Uses the static mQueue, so initializeData must already have created it.
        mQueue.add(request);
    }

    /**
     * initialize basic setting for image loader.
     */
    private void InitImageLoader() {
        // Three loader threads, a single in-memory size per image, MD5-named disk files, and
        // newest requests served first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10 * 1024 * 1024) // 10 MiB
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }


    private void loadOnLineThemeList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two spans per row; ThemeSpanSizeLookup gives position 0 both spans.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new ThemeSpanSizeLookup(this));
        mRecyclerView.setLayoutManager(manager);
        suggestSkinAdapter = new SuggestSkinAdapter();
        suggestSkinAdapter.headerView = mHeaderView;
        suggestSkinAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(suggestSkinAdapter);

        // Fixed size means adapter changes do not resize the RecyclerView, and nested scrolling is
        // turned off for the grid.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        // With no network no request is sent here; tapping retry in RetryClickListener starts one
        // later.
        if(NetworkUtil.isNetworkAvailable(this)) {
            requestOnlineTheme();
        }

    }


    /**
     * Called by OnlineThemeHandler with the copied list. It sets the adapter's themes and a weak
     * activity reference, then refreshes the whole grid.
     */
    final void notifyToShowData(List<SkinItem> list){
        SuggestSkinAdapter adapter = (SuggestSkinAdapter) mRecyclerView.getAdapter();
        Log.i("ThemeApk", "set value to adapter.");
        adapter.themes = list;
        adapter.activityRef = new WeakReference<>(MainActivity.this);
        adapter.notifyDataSetChanged();
    }


    /**
     * initialize download failed, network unavailable, install unavailable
     * error status and correct buttons.
     */
    final void initializeStateButton() {
        // Resets the header first: share enabled, progress hidden, main button visible.
        mShareButton.setEnabled(true);
        mDownloadProgressView.setVisibility(View.GONE);
        mMainButton.setVisibility(View.VISIBLE);
        // Enabled with a resolvable deep link gives ApplyState plus a native ad. Enabled without
        // one gives DownloadState if the app is missing, else UpdateState. Not enabled gives
        // InstallState if canInstall, else DownloadState if missing, else ImeState. Example:
        // disabled, canInstall false and app installed gives ImeState.
        if(NetworkUtil.isImeEnabled(mContext)) {//enabled the ime.

            if (isIntentAvailable()) {

                // Sent only while firstRun is still true, which is the first resume after
                // onCreate.
                if(NetworkUtil.firstRun)
                    RequestPersister.getInstance().sendAction(ActionType.THEME_SHOWN);

                mActionButton.bind(new ApplyState());
                insertAdsView(); //insert ads
            }else {
                if(NetworkUtil.firstRun)
                    RequestPersister.getInstance().sendAction(ActionType.THEME_SHOWN);
                if(!NetworkUtil.isAppInstalled(this)) {
                    mActionButton.bind(new DownloadState());
                }else {
                    mActionButton.bind(new UpdateState());
                }
            }
        }else {// not enabled the ime.
            if(NetworkUtil.firstRun)
				RequestPersister.getInstance().sendAction(ActionType.IME_DISABLED);
            if(NetworkUtil.canInstall()) {
                mActionButton.bind(new InstallState());
            }
            else if(!NetworkUtil.isAppInstalled(this)) {
                mActionButton.bind(new DownloadState());
            }else {
                mActionButton.bind(new ImeState());
            }
        }
    }


    @Override
    public void reset(String data) {
        // Posted to the main button, so the toast runs on the main thread whichever thread calls
        // reset.
        mMainButton.post(new ShowToastRunnable(this, data));
    }


    /*
     * insert ads in center of recycleview header.
     * just display ads or native ads.
     */
    private void insertAdsView() {

        // Shows the cached native ad in the header's ads_container. A null ad hides the container.
        // Otherwise the source string picks a view factory, and the built view is placed full-size
        // and passed to nativeAdBinder. Any exception while doing this hides the container.
        RelativeLayout adsContainer = (RelativeLayout) mHeaderView.findViewById(R.id.ads_container);
        if( NativeAdManager.getInstance() != null) { //just in case.
            NativeAdData adData = NativeAdManager.getInstance().nativeAd;
            if (adData == null) {
                adsContainer.setVisibility(View.GONE);
            }else {
                try {
                    AdViewFactory factory = null;
                    // Any source other than the three listed leaves factory null, so createAdView
                    // throws and the catch hides the container.
                    switch (adData.source) {
                        case "ADMOB":
                            factory = new NativeAdViewFactory(mContext, adsContainer);
                            break;

                        case "MOB_VISTA":
                        case "FACEBOOK":
                            factory = new MobvistaAdViewFactory(mContext, adsContainer);
                            break;

                    }

                    View adView = factory.createAdView(adData);
                    // A view returned again by the factory may still sit in an old parent, and
                    // addView throws if the child already has one.
                    if(adView.getParent() != null)
                        ((ViewGroup)adView.getParent()).removeView(adView);

                    adsContainer.removeAllViews();
                    adsContainer.addView(adView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    NativeAdManager mgr = NativeAdManager.getInstance();
                    if(mgr.nativeAdBinder != null)
                    {
                        mgr.nativeAdBinder.bindView(adView);
                    }

                }catch (Exception e) {
                    adsContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * True when at least one activity resolves the deep link intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isIntentAvailable() {
        final PackageManager packageManager = getPackageManager();
        Intent intent = NetworkUtil.buildDeeplinkIntent();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size() > 0) {
            return true;
        }else {
            return false;
        }
    }


    final void
    ShareTheme(String id){
        // Stays disabled until the next onResume runs initializeStateButton, so repeated taps
        // cannot open a second chooser meanwhile.
        mShareButton.setEnabled(false);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share text is the share string followed by a store details link carrying the encoded
        // id and a share referrer.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share)
                +"https://play.google.com/store/apps/details?id="+ NetworkUtil.encodeParam(this, id)+"&referrer=tapk_share");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RequestPersister.getInstance().sendAction(ActionType.SHARE);
        startActivity(Intent.createChooser(sendIntent,"share theme"));
    }

    private void checkAppPermission() {
        // Unreadable storage marks storage as not permitted and shows a toast, separately from the
        // runtime permission check below.
        if(!NetworkUtil.isExternalStorageReadable()) {
            NetworkUtil.storagePermitted = false;
            Toast.makeText(this, getText(R.string.externalStorageUnreachable), Toast.LENGTH_SHORT).show();
        }

        // Runtime permissions only exist from API 23 (M); earlier versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                                WRITE_EXTERNAL_STORAGE},
                        0);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("ThemeAPK", "enter requst permission result");
        // Only the first result is checked, since a single permission is requested.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("ThemeAPK", "get ");
            NetworkUtil.storagePermitted = true;
            // After a grant, an activity not started from the launcher finishes and relaunches
            // through the package launch intent with CLEAR_TOP.
            if (!NetworkUtil.isLaunchedFromLauncher()) {
                //finish current activity and start from launcher.
                finish();
                Intent
                        intent =
                        getBaseContext().getPackageManager().getLaunchIntentForPackage(
                                getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }else {
            Log.i("ThemeAPK", "permission denied.");
            NetworkUtil.storagePermitted = false;
        }

    }

    @Override
    protected void onDestroy() {
        Log.i("ThemeAPK", "in on destory.");
        // Nulled so that the static field no longer holds the destroyed activity.
        mContext = null;
        if(mHandlerOnline != null) {
            // Dropping queued messages stops OnlineThemeHandler from touching this activity's
            // views after destruction.
            mHandlerOnline.removeCallbacksAndMessages(null);
            mHandlerOnline = null;
        }
        if(mActionButton != null)
            mActionButton.destroy();

        // The ad cleanup is wrapped so that an exception from either manager cannot stop
        // super.onDestroy from running.
        try {
            AdManager adMgr = AdManager.getInstance();
            adMgr.context = null; ///清理管理器的context.
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            if(nativeAdManager.nativeAdBinder != null)
                nativeAdManager.nativeAdBinder.destroy();
        }catch (Exception e) {
            e.printStackTrace();
        }



        super.onDestroy();


    }

}

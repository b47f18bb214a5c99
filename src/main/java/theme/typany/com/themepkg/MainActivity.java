package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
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

import com.a.a.q;
import com.a.a.t;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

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

    public static Context mContext;
    public static final boolean mImmediatlySendPingBack = true;


    public static t mQueue;
    private Button mMainButton;
    private ImageButton mShareButton;
    private PanelHolder mActionButton;
    private Button mTryAgain;

    private LinearLayout mHeaderView;

    private View mDownloadProgressView;
    boolean isAdsShow = false;

    AVLoadingIndicatorView mLoadingView;
    RelativeLayout mLoading;
    RelativeLayout mNoNetworkLayout;

    List<SkinItem> mList;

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
        mContext = this;

        NetworkUtil.firstRun = true;
        checkAppPermission();
        initializeData();

        if(!NetworkUtil.isAppInstalled(this) && !NetworkUtil.isImeEnabled(mContext)) {
            RequestPersister.getInstance().sendPing(ActionType.IME_NOT_INSTALLED);
        }
        if(mImmediatlySendPingBack) {
            RequestPersister.getInstance().sendCounts();
        }
    }



    @Override
    protected void onResume() {
        initializeStateButton();

        NetworkUtil.firstRun = false;
        isInFront = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        RequestPersister.getInstance().sendCounts();
        isInFront = false;
        super.onPause();
    }

    private static boolean isInFront = true;

    /* initializing all of the global variables and initialize mian UI */
    private void initializeData() {
        InitImageLoader();
        mQueue = com.a.a.a.o.a(this);
        RequestPersister.initialize(mContext.getApplicationContext());
        NetworkUtil.initResources(this);

        initErrorPenal();

        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        mHeaderView = (LinearLayout)layoutInflater.inflate(R.layout.suggest_skin_header, null);
        ImageView previewImageView = (ImageView) mHeaderView.findViewById(R.id.preview);
        previewImageView.setImageBitmap(NetworkUtil.loadPreviewBitmap(MainActivity.this));

        mMainButton = (Button)mHeaderView.findViewById(R.id.active);
        mDownloadProgressView = mHeaderView.findViewById(R.id.progresspanel);
        TextView messageView = (TextView)mHeaderView.findViewById(R.id.themeintro);
        mActionButton = new PanelHolder(mContext, mMainButton, messageView, mDownloadProgressView , this);

        mShareButton = (ImageButton) mHeaderView.findViewById(R.id.share);
        mShareButton.setOnClickListener(new ShareClickListener(this));


        TextView themeNameView = (TextView)mHeaderView.findViewById(R.id.themename);
        themeNameView.setText(NetworkUtil.appName);


        loadOnLineThemeList();

        mShareButton.post(new InitUiRunnable(this));
    }

    /*
     * init AdMob banner ads manager.
     */
    LinearLayout adView;
    BannerAd mAdMobMgr;
    final void loadAdMobBannerAds() {
		adView = (LinearLayout) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);


		mAdMobMgr = new BannerAd(mContext);
		isAdsShow = true;
		mAdMobMgr.loadedCallback = new AdMobBannerListener(this);
		mAdMobMgr.closedCallback = new AdDismissListener(this);

    }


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
    private void initErrorPenal()
    {
        mNoNetworkLayout = (RelativeLayout)findViewById(R.id.nonetpanel);
        mLoading = (RelativeLayout) findViewById(R.id.loading);
        mLoadingView = (AVLoadingIndicatorView)findViewById(R.id.avi);
        mTryAgain = (Button)findViewById(R.id.tryagian);
        mTryAgain.setOnClickListener(new RetryClickListener(this));

        if(NetworkUtil.isNetworkAvailable(this)) {
            showLoadingAnim();
        }else { //no network
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    final void showLoadingAnim() {
        //show loading animation in center.
        mLoading.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();

    }

    final void requestOnlineTheme() {

        ThemeListState state = new ThemeListState();
        state.handler = new WeakReference<Handler>(mHandlerOnline);
        DeviceInfo info = new DeviceInfo(this);
        String url = "http://api.themestore.example/api/getjsonsuggestthemeapk?uid=" + NetworkUtil.appId + "&" + info
                .getQueryString();
        Log.i("ThemeApk", "start request skin: " + url);
        q request = new ThemeListRequest(state, url, new ThemeListSuccessListener(state),
                new ThemeListErrorListener(state));
        request.h = true;
        mQueue.a(request);
    }

    /**
     * initialize basic setting for image loader.
     */
    private void InitImageLoader() {
        com.b.a.b.i imageLoaderConfiguration = new com.b.a.b.i(this);
        if (imageLoaderConfiguration.c != null || imageLoaderConfiguration.d != null) {
            com.b.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        imageLoaderConfiguration.i = 3;
        imageLoaderConfiguration.j = true;
        com.b.a.a.a.b.c fileNameGenerator = new com.b.a.a.a.b.c();
        if (imageLoaderConfiguration.p != null) {
            com.b.a.c.e.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        imageLoaderConfiguration.q = fileNameGenerator;
        if (imageLoaderConfiguration.p != null) {
            com.b.a.c.e.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        imageLoaderConfiguration.m = 10 * 1024 * 1024L; // 10 MiB
        if (imageLoaderConfiguration.c != null || imageLoaderConfiguration.d != null) {
            com.b.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        imageLoaderConfiguration.k = com.b.a.b.a.h.b;
        f_2 imageLoader = f_2.a();
        if (imageLoaderConfiguration.c == null) {
            imageLoaderConfiguration.c = com.b.a.b.a_2.a(imageLoaderConfiguration.h_2, imageLoaderConfiguration.i,
                    imageLoaderConfiguration.k);
        } else {
            imageLoaderConfiguration.f = true;
        }
        if (imageLoaderConfiguration.d == null) {
            imageLoaderConfiguration.d = com.b.a.b.a_2.a(imageLoaderConfiguration.h_2, imageLoaderConfiguration.i,
                    imageLoaderConfiguration.k);
        } else {
            imageLoaderConfiguration.g = true;
        }
        if (imageLoaderConfiguration.e == null) {
            imageLoaderConfiguration.e = Executors.newFixedThreadPool(3);
        }
        if (imageLoaderConfiguration.p == null) {
            if (imageLoaderConfiguration.q == null) {
                imageLoaderConfiguration.q = new com.b.a.a.a.b.b();
            }
            imageLoaderConfiguration.p = com.b.a.b.a_2.a(imageLoaderConfiguration.b, imageLoaderConfiguration.q,
                    imageLoaderConfiguration.m, imageLoaderConfiguration.n);
        }
        if (imageLoaderConfiguration.o == null) {
            Context context = imageLoaderConfiguration.b;
            int memoryCacheSize = imageLoaderConfiguration.l;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                // use the large heap class when the app runs with a large heap
                if (Build.VERSION.SDK_INT >= 11 && (context.getApplicationInfo().flags & 0x100000) != 0) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                memoryCacheSize = memoryClass * 1048576 / 8;
            }
            imageLoaderConfiguration.o = new com.b.a.a.b.a.b(memoryCacheSize);
        }
        if (imageLoaderConfiguration.j) {
            imageLoaderConfiguration.o = new com.b.a.a.b.a.a(imageLoaderConfiguration.o, new com.b.a.c.g());
        }
        if (imageLoaderConfiguration.r == null) {
            imageLoaderConfiguration.r = new com.b.a.b.d.a(imageLoaderConfiguration.b);
        }
        if (imageLoaderConfiguration.s == null) {
            imageLoaderConfiguration.s = new com.b.a.b.b.a(imageLoaderConfiguration.u);
        }
        if (imageLoaderConfiguration.t == null) {
            imageLoaderConfiguration.t = new e_2().a();
        }
        imageLoader.a(new g_2(imageLoaderConfiguration, (byte) 0));
    }


    private void loadOnLineThemeList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.g = new ThemeSpanSizeLookup(this);
        mRecyclerView.setLayoutManager(manager);
        suggestSkinAdapter = new SuggestSkinAdapter();
        suggestSkinAdapter.headerView = mHeaderView;
        suggestSkinAdapter.a.b();
        mRecyclerView.setAdapter(suggestSkinAdapter);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        if(NetworkUtil.isNetworkAvailable(this)) {
            requestOnlineTheme();
        }

    }


    final void notifyToShowData(List<SkinItem> list){
        SuggestSkinAdapter adapter = (SuggestSkinAdapter) mRecyclerView.getAdapter();
        Log.i("ThemeApk", "set value to adapter.");
        adapter.themes = list;
        adapter.activityRef = new WeakReference<>(MainActivity.this);
        adapter.a.a();
    }


    /**
     * initialize download failed, network unavailable, install unavailable
     * error status and correct buttons.
     */
    final void initializeStateButton() {
        mShareButton.setEnabled(true);
        mDownloadProgressView.setVisibility(View.GONE);
        mMainButton.setVisibility(View.VISIBLE);
        if(NetworkUtil.isImeEnabled(mContext)) {//enabled the ime.

            if (isIntentAvailable()) {

                if(NetworkUtil.firstRun)
                    RequestPersister.getInstance().sendPing(ActionType.THEME_SHOWN);

                mActionButton.bind(new ApplyState());
                insertAdsView(); //insert ads
            }else {
                if(NetworkUtil.firstRun)
                    RequestPersister.getInstance().sendPing(ActionType.THEME_SHOWN);
                if(!NetworkUtil.isAppInstalled(this)) {
                    mActionButton.bind(new DownloadState());
                }else {
                    mActionButton.bind(new UpdateState());
                }
            }
        }else {// not enabled the ime.
            if(NetworkUtil.firstRun)
				RequestPersister.getInstance().sendPing(ActionType.IME_DISABLED);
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
        mMainButton.post(new ShowToastRunnable(this, data));
    }


    /*
     * insert ads in center of recycleview header.
     * just display ads or native ads.
     */
    private void insertAdsView() {

        RelativeLayout adsContainer = (RelativeLayout) mHeaderView.findViewById(R.id.ads_container);
        if( NativeAdManager.getInstance() != null) { //just in case.
            NativeAdData adData = NativeAdManager.getInstance().nativeAd;
            if (adData == null) {
                adsContainer.setVisibility(View.GONE);
            }else {
                try {
                    AdViewFactory factory = null;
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
                    if(adView.getParent() != null)
                        ((ViewGroup)adView.getParent()).removeView(adView);

                    adsContainer.removeAllViews();
                    adsContainer.addView(adView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    NativeAdManager mgr = NativeAdManager.getInstance();
                    if(mgr.nativeAdBinder != null)
                    {
                        mgr.nativeAdBinder.bind(adView);
                    }

                }catch (Exception e) {
                    adsContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

        }

    }

    private boolean isIntentAvailable() {
        final PackageManager packageManager = getPackageManager();
        Intent intent = NetworkUtil.createShareIntent();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size() > 0) {
            return true;
        }else {
            return false;
        }
    }


    final void
    ShareTheme(String id){
        mShareButton.setEnabled(false);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share)
                +"https://play.google.com/store/apps/details?id="+ NetworkUtil.encodeParam(this, id)+"&referrer=tapk_share");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RequestPersister.getInstance().sendPing(ActionType.SHARE);
        startActivity(Intent.createChooser(sendIntent,"share theme"));
    }

    private void checkAppPermission() {
        if(!NetworkUtil.isExternalStorageReadable()) {
            NetworkUtil.storagePermitted = false;
            Toast.makeText(this, getText(R.string.externalStorageUnreachable), Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.a.a(this, new String[]{Manifest.permission.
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
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("ThemeAPK", "get ");
            NetworkUtil.storagePermitted = true;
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
        mContext = null;
        if(mHandlerOnline != null) {
            mHandlerOnline.removeCallbacksAndMessages(null);
            mHandlerOnline = null;
        }
        if(mActionButton != null)
            mActionButton.destroy();

        try {
            AdManager adMgr = AdManager.getInstance();
            adMgr.context = null; ///清理管理器的context.
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            if(nativeAdManager.nativeAdBinder != null)
                nativeAdManager.nativeAdBinder.unbind();
        }catch (Exception e) {
            e.printStackTrace();
        }



        super.onDestroy();


    }

}

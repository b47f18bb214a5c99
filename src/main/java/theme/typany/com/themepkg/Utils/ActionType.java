/*
 * Holds the integer codes sent with pingbacks: raw B and A flags, ad event codes, and readable
 * aliases for both. The ad codes come in decades, one per network and placement (30 AdMob banner,
 * 40 Facebook banner, 50 AdMob open-screen, 60 Facebook open-screen). Within a decade the same
 * ending means the same event: 0 click, 1 close, 2 failed, 3 get (get-and-show for banners), 4
 * show. The aliases add no new values, so either name sends the same number.
 */
package theme.typany.com.themepkg.Utils;

/**
 * Pingback flags, and the events that the app reports under them.
 */
public final class ActionType {
    /**
     * Each B flag's value is the number in its name, so B13_FLAG is 13; A1 off and on are 20 and
     * 21.
     */
    public static final int B2_FLAG = 2;
    public static final int B3_FLAG = 3;
    public static final int B4_FLAG = 4;
    public static final int B5_FLAG = 5;
    public static final int B10_FLAG = 10;
    public static final int B11_FLAG = 11;
    public static final int B13_FLAG = 13;
    public static final int B15_FLAG = 15;
    public static final int B16_FLAG = 16;
    public static final int A1_OFF_FLAG = 20;
    public static final int A1_ON_FLAG = 21;

    public static final int ADMOB_BANNER_CLICK = 30;
    public static final int ADMOB_BANNER_CLOSE = 31;
    public static final int ADMOB_BANNER_FAILED = 32;
    public static final int ADMOB_BANNER_GET_SHOW = 33;
    public static final int FB_BANNER_CLICK = 40;
    public static final int FB_BANNER_CLOSE = 41;
    public static final int FB_BANNER_FAILED = 42;
    public static final int FB_BANNER_GET_SHOW = 43;
    public static final int ADMOB_OPEN_CLICK = 50;
    public static final int ADMOB_OPEN_CLOSE = 51;
    public static final int ADMOB_OPEN_FAILED = 52;
    public static final int ADMOB_OPEN_GET = 53;
    public static final int ADMOB_OPEN_SHOW = 54;
    public static final int FB_OPEN_CLICK = 60;
    public static final int FB_OPEN_CLOSE = 61;
    public static final int FB_OPEN_FAILED = 62;
    public static final int FB_OPEN_GET = 63;
    public static final int FB_OPEN_SHOW = 64;

    // the theme's own events: b10 and b11 are kept across runs while offline
    public static final int APPLY = B10_FLAG;
    /**
     * Theme events reuse the B flag values, so a receiver sees DOWNLOAD_START as 2 and SHARE as
     * 15; B13_FLAG has no alias here.
     */
    public static final int DOWNLOAD_CLICK = B11_FLAG;
    public static final int DOWNLOAD_START = B2_FLAG;
    public static final int DOWNLOAD_SUCCESS = B3_FLAG;
    public static final int DOWNLOAD_FAILURE = B4_FLAG;
    public static final int UPDATE = B5_FLAG;
    public static final int SHARE = B15_FLAG;
    public static final int IME_NOT_INSTALLED = B16_FLAG;
    public static final int THEME_SHOWN = A1_ON_FLAG;
    public static final int IME_DISABLED = A1_OFF_FLAG;

    // ad events
    public static final int BANNER_LOADED = ADMOB_BANNER_GET_SHOW;
    /**
     * Only AdMob codes get aliases; the Facebook codes are used by their raw names.
     */
    public static final int BANNER_LOAD_FAILED = ADMOB_BANNER_FAILED;
    public static final int BANNER_OPENED = ADMOB_BANNER_CLICK;
    public static final int INTERSTITIAL_LOADED = ADMOB_OPEN_GET;
    public static final int INTERSTITIAL_OPENED = ADMOB_OPEN_SHOW;
    public static final int INTERSTITIAL_CLOSED = ADMOB_OPEN_CLOSE;
    public static final int INTERSTITIAL_LOAD_FAILED = ADMOB_OPEN_FAILED;
    /**
     * Leaving the app from the interstitial is reported with the open-screen click code, 50.
     */
    public static final int INTERSTITIAL_LEFT_APP = ADMOB_OPEN_CLICK;
}

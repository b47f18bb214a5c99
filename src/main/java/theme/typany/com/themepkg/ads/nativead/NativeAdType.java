/*
 * Integer codes for the two Admob native formats, stored in NativeAdData.type and used by
 * fillNativeData to choose a parsing branch.
 */
package theme.typany.com.themepkg.ads.nativead;

/**
 * 原生广告类型
 */
public final class NativeAdType {
    public static final int APP_INSTALL = 1;
    public static final int CONTENT = 2;
    private static final int[] VALUES = {APP_INSTALL, CONTENT};

    protected NativeAdType() {}
}

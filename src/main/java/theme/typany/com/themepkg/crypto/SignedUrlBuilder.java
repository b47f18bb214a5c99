package theme.typany.com.themepkg.crypto;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Builds a pingback URL: the query and its signature. The pairs are signed in name order,
 * as the collector receives them as form parameters, whose order is not kept.
 */
public final class SignedUrlBuilder {

    public final String buildUrl(String base, String query) {
        String[] pairs = query.split("&");
        // Whole pairs are sorted as strings, so "a=2" sorts before "ab=1", because '=' is below
        // 'b'. The URL keeps the query as given; only the signed text is sorted.
        Arrays.sort(pairs);
        return base + "?" + query + "&sign=" + TokenGenerator.sign(TextUtils.join("&", pairs));
    }
}

/*
 * A Volley POST request that carries one of RequestPersister's reports. Its form parameters come
 * from splitting the body string it is given, and its headers carry a signed token describing the
 * device. RequestPersister.enqueue builds one per report, and the owner supplies the Context that
 * getHeaders reads. The headers are assembled afresh inside getHeaders, so each call reads the
 * current network state and clock rather than values captured at construction.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import theme.typany.com.themepkg.crypto.TokenGenerator;

final class PersistRequest extends StringRequest {

    final RequestPersister owner;
    final String body;

    /**
     * The body is kept as given and is parsed only when Volley asks for parameters. In sendAction
     * and sendCounts it is the string returned by SignedUrlBuilder.buildUrl.
     */
    PersistRequest(RequestPersister owner, String url, Response.Listener<String> success, Response.ErrorListener failure, String body) {
        super(Method.POST, url, success, failure);
        this.owner = owner;
        this.body = body;
    }

    @Override
    protected final Map<String, String> getParams() {
        // Each "&"-separated piece becomes key=value, split at its first "=", so "x=a=b" maps x to
        // "a=b". Pieces without "=" are dropped. A repeated key keeps its last value because
        // HashMap.put overwrites.
        Map<String, String> params = new HashMap<>();
        String[] pairs = body.split("&");
        for (String pair : pairs) {
            if (pair.contains("="))
                params.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
        }
        return params;
    }

    /**
     * Builds a fixed-order query of device fields a through x, signs it into S-COOKIE, and adds
     * constant transport headers plus a timestamp header.
     */
    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        Context context = owner.context;
        DeviceInfo deviceInfo = new DeviceInfo(context);
        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder
                .append("a=")
                .append(2);
        queryBuilder
                .append("&b=")
                .append("ExampleInput");
        queryBuilder
                .append("&c=")
                .append(deviceInfo.getVersionName());
        queryBuilder
                .append("&d=");
        queryBuilder
                .append("&e=")
                .append("Android");
        queryBuilder
                .append("&f=")
                .append(String.valueOf(Build.VERSION.SDK_INT));
        queryBuilder
                .append("&g=")
                .append("zh_CN");
        
        queryBuilder
                .append("&h=")
                .append(deviceInfo.getScreenResolution());
        queryBuilder
                .append("&i=")
                .append(Build.MODEL);
        queryBuilder
                .append("&j=")
                .append(DeviceInfo.getFlavor());
        queryBuilder
                .append("&k=")
                .append(deviceInfo.getImei());
        queryBuilder
                .append("&l=")
                .append(deviceInfo.getImsi());

        queryBuilder
                .append("&m=")
                .append("460");
        queryBuilder
                .append("&n=")
                .append("00");
        queryBuilder
                .append("&o=")
                .append(DeviceInfo.getFlavor());
        queryBuilder
                .append("&p=")
                .append(deviceInfo.getNetworkType());
        queryBuilder
                .append("&q=");
        // The network type is read again, after p was appended, to choose the label for q.
        int networkType = deviceInfo.getNetworkType();
        // For example, on Wi-Fi q is "wifi". On mobile data with phone permission and a
        // TelephonyManager type of 13, q is "mobile-13", and without that permission it is
        // "mobile-1" since -1 is appended after the dash. Any other type gives "unknown".
        queryBuilder
                .append(
                        networkType == ConnectivityManager.TYPE_WIFI
                    ?
                        "wifi"
                    :
                            networkType == ConnectivityManager.TYPE_MOBILE
                        ?
                            "mobile-" + (deviceInfo.hasPhonePermission() ? deviceInfo.telephonyManager.getNetworkType() : -1)
                        :
                            "unknown"

                );

        queryBuilder
                .append("&r=")
                .append(deviceInfo.getAndroidId());
        queryBuilder
                .append("&s=")
                .append("unknown");
        queryBuilder
                .append("&t=")
                .append(Build.BRAND);
        queryBuilder
                .append("&u=")
                .append(deviceInfo.appContext.getResources().getDisplayMetrics().density);

        queryBuilder
                .append("&v=")
                .append(0);
        queryBuilder
                .append("&w=")
                .append("null");
        queryBuilder
                .append("&x=")
                .append("example");

        // The whole query is passed to TokenGenerator.createSignedToken, so the order of the
        // appends above determines the signed string.
        headers.put("S-COOKIE", TokenGenerator.createSignedToken(queryBuilder.toString()));
        headers.put("Content-Type",
                "text/plain");
        headers.put("Connection", "Keep-Alive");
        headers.put("Keep-Alive", "300");
        headers.put("Accept", "*/*");
        headers.put("Content-Encoding", "gz");

        headers.put("SOGOU_PLATFORM", "Android");
        headers.put("SOGOU_VERSION", "1");
        // The fields are appended with no padding or separators, so the length varies.
        // Calendar.MONTH is zero-based, so the first month contributes 0.
        Calendar calendar = Calendar.getInstance();
        StringBuilder buildId = new StringBuilder();
        buildId
                .append(calendar.get(Calendar.YEAR))
                .append(calendar.get(Calendar.MONTH))
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(calendar.get(Calendar.MINUTE))
                .append(calendar.get(Calendar.SECOND));
        headers.put("SOGOU_BIULDID", buildId.toString());
        return headers;
    }
}

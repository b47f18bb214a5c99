package theme.typany.com.themepkg.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs what the pingback collector checks: the S-COOKIE token and the pingback URL.
 */
public final class TokenGenerator {
    private static final String KEY = "typany-themepkg-pingback";

    /** The device fields, base64-encoded, then "." and their signature. */
    public static String createSignedToken(String fields) {
        // NO_WRAP keeps line breaks out of the base64, so the token stays a single cookie value.
        return Base64.encodeToString(fields.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "." + sign(fields);
    }

    /** Lower-case hex of HmacSHA256 over the text. */
    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and prints a negative byte as its unsigned two digits.
                // The 32-byte MAC therefore always gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // The Java platform must provide HmacSHA256, so this path is not expected to run. It
            // wraps checked exceptions in an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * A Volley request that turns the theme server's JSON into SkinItem objects. It also stores the
 * response's base resource URL in ThemeListState so that relative preview and author URLs can be
 * completed. Parse failures become ParseError and reach the error listener. Parsed lists reach the
 * success listener.
 */
package theme.typany.com.themepkg.Utils;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.typany.com.themepkg.model.SkinItem;

public final class ThemeListRequest extends JsonBodyRequest<List<SkinItem>> {

    final ThemeListState owner;

    public ThemeListRequest(ThemeListState owner, String api, Response.Listener success, Response.ErrorListener failure) {
        super(api, success, failure);
        this.owner = owner;
    }

    @Override
    protected final Response<List<SkinItem>> parseNetworkResponse(NetworkResponse networkResponse) {

        Response<List<SkinItem>> result = null;

        try {
            // Volley calls this on its worker thread. Decoding always uses UTF-8 regardless of
            // response headers.
            String streamJson = new String(networkResponse.data, "utf-8");
            JSONObject json = new JSONObject(streamJson);
            // This is set before parseThemes runs, since that method reads the static to complete
            // relative URLs. A missing "baseResUrl" or "themes" key throws JSONException and fails
            // the whole response.
            ThemeListState.baseResUrl = json.getString("baseResUrl");
            JSONArray resultJson = json.getJSONArray("themes");
            List<SkinItem> themes = parseThemes(resultJson);
            // The null cache entry means Volley stores nothing, so each request goes to the
            // network.
            result = Response.success(themes, null);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private static List<SkinItem> parseThemes(JSONArray jsonArray) {
        List<SkinItem> skinItemList = new ArrayList<>();
        JSONObject jsonObject;
        // A theme missing any required key (si, sn, fs, ppu, tt, au) is skipped alone, and the
        // rest of the list still parses.
        for(int i=0; i<jsonArray.length(); i++){
            try {
                jsonObject = jsonArray.getJSONObject(i);
                SkinItem skinItem = new SkinItem();
                skinItem.id = jsonObject.getString("si");
                skinItem.name = jsonObject.getString("sn");
                String size = jsonObject.getString("fs");
                try {
                    // A non-integer "fs" becomes 0 instead of dropping the theme.
                    skinItem.fileSize = Integer.parseInt(size);
                }catch (Exception e){
                    skinItem.fileSize = 0;
                }
                // "ppu" must exist even when a non-empty "wp" replaces it. Otherwise getString
                // throws and the theme is skipped.
                String previewTemp = jsonObject.getString("ppu");
                String previewUrl = jsonObject.optString("wp");
                if(!TextUtils.isEmpty(previewUrl)) {
                    previewTemp = jsonObject.getString("wp");
                }
                // Values not starting with "http" are prefixed with no separator added. For
                // example, with baseResUrl "B/" the value "img/1.png" becomes "B/img/1.png".
                skinItem.previewUrl = previewTemp.startsWith("http") ? previewTemp : (ThemeListState.baseResUrl
                        + previewTemp);
                skinItem.title = jsonObject.getString("tt");
                String head_icon_url = jsonObject.getString("au");
                skinItem.authorUrl = head_icon_url.startsWith("http") ? head_icon_url : (ThemeListState.baseResUrl
                        + head_icon_url);
                skinItemList.add(skinItem);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return skinItemList;
    }
}

/*
 * Robolectric tests of RequestPersister's event pings as they reach the base class's store. Each
 * test starts with a new Volley queue in MainActivity.mQueue and a newly initialized persister.
 * The tests check the fields of a share ping and the b14 JSON record of an ad ping, and the device
 * fields with no SIM and a locale without a country. They check that actions taken offline or
 * while the store is unreachable are counted, then sent together when the connectivity receiver
 * fires, and cleared afterwards. They also check that the first decodable install referrer is kept
 * and reported as the ping's source.
 */
package theme.typany.com.themepkg.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import theme.typany.com.themepkg.AppTestBase;
import theme.typany.com.themepkg.MainActivity;

public class PingbackTest extends AppTestBase {
    private Application app;
    private RequestPersister persister;
    private ConnectivityManager connectivity;

    @Before
    public void startPersister() {
        app = RuntimeEnvironment.getApplication();
        NetworkUtil.initResources(app);
        // mQueue is static, so each test replaces it rather than reusing a queue left by an
        // earlier test.
        MainActivity.mQueue = Volley.newRequestQueue(app);
        RequestPersister.initialize(app);
        persister = RequestPersister.getInstance();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private Map<String, String> nextEvent(int index) throws InterruptedException {
        // Pings arrive asynchronously, so this polls until the event at index exists. Indexes
        // count from 0 in order of arrival.
        waitFor(() -> store.events.size() > index);
        return store.events.get(index);
    }

    @Test
    public void eventReachesStoreSignedWithItsFlagAndTheDeviceQuery() throws Exception {
        persister.sendAction(ActionType.SHARE);
        Map<String, String> share = nextEvent(0);
        assertEquals("1", share.get("b15"));
        assertEquals("0", share.get("b10"));
        assertEquals("themepkg", share.get("pingref"));
        // tname is compared with its spaces removed.
        assertEquals(NetworkUtil.tname.replace(" ", ""), share.get("tname"));
        assertFalse(share.containsKey("b14"));
        assertFalse(share.containsKey("source"));
        // ad events name their flag in the b14 record
        persister.sendAction(ActionType.BANNER_LOADED);
        // One JSON object per ad source, with get and show both 1 for a loaded banner, and the
        // keys in alphabetical order.
        assertEquals("[{\"adsource\":\"Admob\",\"click\":0,\"close\":0,\"failed\":0,\"get\":1,\"place\":\"TApkBanner\",\"show\":1}]",
                nextEvent(1).get("b14"));
        assertFalse(store.events.get(1).containsKey("b15"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void deviceQueryOfAPhoneWithNoSimAndALocaleWithNoCountry() throws Exception {
        // The phone permission is granted, so imsi is present in the query, but with no SIM it is
        // an empty string.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        persister.sendAction(ActionType.SHARE);
        Map<String, String> share = nextEvent(0);
        assertEquals("", share.get("imsi"));
        assertEquals("fr", share.get("language"));
        // The fr qualifier gives a language with no region, so the country key is left out
        // entirely rather than sent empty.
        assertFalse(share.containsKey("country"));
    }

    @Test
    public void eventsWhileOfflineAreCountedThenSentWhenNetworkReturnsAndCleared() throws Exception {
        NetworkInfo online = offline();
        persister.sendAction(ActionType.DOWNLOAD_CLICK);   // b11, kept in the preferences
        persister.sendAction(ActionType.DOWNLOAD_START);   // b2, in memory
        persister.sendAction(ActionType.SHARE);            // not counted
        // Only the stored counter can be read directly here. b2 is read through persister.counters
        // further down.
        assertEquals("1", PrefHelper.getPref(app, "b11", "0"));

        // online, but the store can't be reached: counted as well
        shadowOf(connectivity).setActiveNetworkInfo(online);
        RequestQueue queue = MainActivity.mQueue;
        // Every connection from this stack throws, so the send fails while the device still
        // reports a network.
        MainActivity.mQueue = Volley.newRequestQueue(app, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                throw new ConnectException("unreachable");
            }
        });
        persister.sendAction(ActionType.DOWNLOAD_START);
        // The failed send is counted in memory, taking b2 from 1 to 2.
        waitFor(() -> persister.counters.b2Count == 2);
        // The working queue is put back before the broadcast, so the flushed counts can reach the
        // store.
        MainActivity.mQueue = queue;
        // The connectivity broadcast is delivered by hand, and it triggers sending the counts.
        new NetStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The counts are the first event, because nothing reached the store before this point.
        Map<String, String> counts = nextEvent(0);
        assertEquals("1", counts.get("b11"));
        assertEquals("2", counts.get("b2"));
        assertEquals("0", counts.get("b10"));
        assertEquals("0", counts.get("b13"));
        assertFalse(counts.containsKey("b15"));

        // Once the counts are sent, both the in-memory b2 and the stored b11 go back to zero,
        // which is polled since the send is asynchronous.
        waitFor(() -> persister.counters.b2Count == 0 && "0".equals(PrefHelper.getPref(app, "b11", "")));
    }

    @Test
    public void storedReferrerIsTheQuerysSourceAndTheFirstOneStays() throws Exception {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        // Although it arrives first, this referrer is not the one reported below. Its trailing
        // lone percent sign is not a valid URL escape.
        new ReferrerReceiver().onReceive(app, new Intent(install).putExtra("referrer", "utm_source=100%"));
        // This reuses the install intent. The encoded equals sign decodes, giving
        // utm_source=tapk_share.
        new ReferrerReceiver().onReceive(app, install.putExtra("referrer", "utm_source%3Dtapk_share"));
        // A later referrer does not replace the one already stored.
        new ReferrerReceiver().onReceive(app, new Intent(install).putExtra("referrer", "other"));

        persister.sendAction(ActionType.APPLY);
        assertEquals("utm_source=tapk_share", nextEvent(0).get("source"));
    }
}

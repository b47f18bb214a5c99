/*
 * After a successful sendCounts post, resets every pending counter so the same totals are not
 * reported again. It zeroes the in-memory counts, empties b13 and writes "0" to the b10 and b11
 * preferences.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.Response;

final class ResetCountsListener implements Response.Listener {

    final RequestPersister owner;

    ResetCountsListener(RequestPersister owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        PendingCounts count = owner.counters;
        count.b1Count = 0;
        count.b2Count = 0;
        count.b3Count = 0;
        count.b4Count = 0;
        count.b5Count = 0;
        // Empty rather than null. sendCounts tests it with TextUtils.isEmpty, so both mean nothing
        // to send.
        count.b13Value = "";

        PrefHelper.setPref(count.owner.context, "b11", "0");
        PrefHelper.setPref(count.owner.context, "b10", "0");

    }
}

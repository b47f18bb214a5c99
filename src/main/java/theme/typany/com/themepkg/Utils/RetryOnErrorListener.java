package theme.typany.com.themepkg.Utils;

import com.a.a.ab;
import com.a.a.v;

final class RetryOnErrorListener implements v {

    final RequestPersister owner;
    final int actionId;

    RetryOnErrorListener(RequestPersister o, int id) {
        this.owner = o;
        this.actionId = id;
    }

    @Override
    public final void a(ab error) {
        owner.handleAction(actionId);
    }
}

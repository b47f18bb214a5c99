package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.a.a.ab;
import com.a.a.v;

public final class ThemeListErrorListener implements v {

    final ThemeListState owner;

    public ThemeListErrorListener(ThemeListState o) {
        this.owner = o;
    }

    @Override
    public final void a(ab error) {
        Handler handler = null;
        handler = (Handler)owner.handler.get();
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(1, owner.themes));
        }

    }

}

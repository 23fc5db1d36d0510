/*
 * Dispatches process lifecycle events to COLOR_AD_AppOpenManager without reflection: only ON_START
 * is forwarded, to onStart(), and calls made for ON_ANY handlers return at once because the target
 * declares none.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class COLOR_AD_AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final COLOR_AD_AppOpenManager target;

    COLOR_AD_AppOpenManager_LifecycleAdapter(COLOR_AD_AppOpenManager receiver) {
        this.target = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, onStart runs only when logger.approveCall("onStart", 1) returns true.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
    }
}

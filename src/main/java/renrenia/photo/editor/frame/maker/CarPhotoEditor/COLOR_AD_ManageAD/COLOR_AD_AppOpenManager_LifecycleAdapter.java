package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import androidx.lifecycle.f_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.q_2;

/**
 * Forwards lifecycle events to target. Only ON_START is acted on, and every other event is
 * ignored.
 */
public class COLOR_AD_AppOpenManager_LifecycleAdapter implements f_2 {
    final COLOR_AD_AppOpenManager target;

    COLOR_AD_AppOpenManager_LifecycleAdapter(COLOR_AD_AppOpenManager receiver) {
        this.target = receiver;
    }

    @Override
    public void a(m_2 owner, i_2.b_2 event, boolean onAny, q_2 logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are dropped.
        if (onAny) {
            return;
        }
        if (event == i_2.b_2.ON_START) {
            // With a logger, onStart runs only when logger.a("onStart", 1) returns true.
            if (!hasLogger || logger.a("onStart", 1)) {
                target.onStart();
            }
            return;
        }
    }
}

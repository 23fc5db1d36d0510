package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Sepia: the warm brown of an old print.
 */
public class ActivityEffectZero extends GPUImageFilterGroup {

    public ActivityEffectZero(Activity activity) {
        addFilter(new GPUImageSepiaToneFilter(1.0f));
    }
}

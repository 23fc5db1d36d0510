/*
 * Chains a per-channel multiply, with red at 0.9, green unchanged at 1.0 and blue at 1.15, then a
 * small exposure increase of 0.2.
 */
package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Cool: blue raised, red lowered, a touch more light.
 */
public class ActivityEffectFour extends GPUImageFilterGroup {

    public ActivityEffectFour(Activity activity) {
        addFilter(new GPUImageRGBFilter(0.9f, 1.0f, 1.15f));
        addFilter(new GPUImageExposureFilter(0.2f));
    }
}

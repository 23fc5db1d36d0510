/*
 * Lifts brightness by 0.05, then applies a vignette with the library's default centre and
 * strength, so the darkened edges sit on the lightened picture.
 */
package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Vignette: edges darkened, slightly brighter centre.
 */
public class ActivityEffectThree extends GPUImageFilterGroup {

    public ActivityEffectThree(Activity activity) {
        addFilter(new GPUImageBrightnessFilter(0.05f));
        addFilter(new GPUImageVignetteFilter());
    }
}

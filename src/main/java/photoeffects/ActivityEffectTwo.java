/*
 * Raises saturation to 1.6 and contrast to 1.15, both measured against a neutral 1.0, applied in
 * the order they are added to the group.
 */
package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Vivid: stronger colours and contrast.
 */
public class ActivityEffectTwo extends GPUImageFilterGroup {

    public ActivityEffectTwo(Activity activity) {
        addFilter(new GPUImageSaturationFilter(1.6f));
        addFilter(new GPUImageContrastFilter(1.15f));
    }
}

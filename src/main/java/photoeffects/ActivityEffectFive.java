/*
 * Builds a faded look from three GPUImage filters applied in the order added: contrast below its
 * neutral 1.0, brightness raised slightly from 0, then saturation cut to 0.7.
 */
package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Faded: flat, pale colours.
 */
public class ActivityEffectFive extends GPUImageFilterGroup {

    public ActivityEffectFive(Activity activity) {
        addFilter(new GPUImageContrastFilter(0.8f));
        addFilter(new GPUImageBrightnessFilter(0.08f));
        addFilter(new GPUImageSaturationFilter(0.7f));
    }
}

/*
 * Turns the picture grey first, then applies 1.3 contrast, so the contrast filter works on equal
 * channels and cannot bring colour back.
 */
package photoeffects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Black and white with a little more contrast.
 */
public class ActivityEffectOne extends GPUImageFilterGroup {

    public ActivityEffectOne(Activity activity) {
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new GPUImageContrastFilter(1.3f));
    }
}

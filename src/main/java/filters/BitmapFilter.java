package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A GPUImage filter driven by a bitmap given through setBitmap: a 512x512 colour lookup table
 * that maps every colour of the picture to a new one.
 */
public abstract class BitmapFilter extends GPUImageLookupFilter {

    protected BitmapFilter(float intensity) {
        super(intensity);
    }
}

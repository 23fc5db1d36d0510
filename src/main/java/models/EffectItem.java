package models;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One entry of the effect list: its id (its list position), the GPUImage filter it applies and
 * its thumbnail drawable.
 */
public class EffectItem {

    int id;
    GPUImageFilter filter;
    int imageRes;

    public EffectItem(int id, GPUImageFilter filter, int imageRes) {
        this.id = id;
        this.filter = filter;
        this.imageRes = imageRes;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public int getImageRes() {
        return imageRes;
    }
}

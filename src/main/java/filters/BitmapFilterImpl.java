package filters;

/**
 * The lookup filter at full strength: the picture takes the lookup table's colours as they are.
 */
public class BitmapFilterImpl extends BitmapFilter {

    public BitmapFilterImpl() {
        super(1.0f);
    }
}

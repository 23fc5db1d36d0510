package palette;

/**
 * The text screen's colour grid: opaque colours, none of them 0 (which the text screen takes for
 * "no colour chosen").
 */
public class ColorPalette implements ColorSource {

    static final int[] COLORS = {
            0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFF9800, 0xFF795548
    };

    @Override
    public int count() {
        return COLORS.length;
    }

    @Override
    public ColorItem itemAt(int position) {
        return new ColorItem(COLORS[position]);
    }
}

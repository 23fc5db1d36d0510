package palette;

/**
 * One swatch of a colour grid: an ARGB colour.
 */
public class ColorItem {

    int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }
}

package palette;

/**
 * The swatches a colour grid shows, by position.
 */
public interface ColorSource {

    int count();

    ColorItem itemAt(int position);
}

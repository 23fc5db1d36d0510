package models;

/**
 * A colour given by its red, green and blue parts, each 0 to 255.
 */
public class RgbColor {

    int red;
    int green;
    int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}

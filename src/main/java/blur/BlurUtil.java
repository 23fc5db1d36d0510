package blur;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java, one pass along the rows and one along the columns.
 */
public class BlurUtil {

    /**
     * Returns a blurred ARGB_8888 copy of the bitmap; each pixel becomes the mean of the
     * (2 * radius + 1) pixels around it, edges repeated. Radius 0 gives an unchanged copy.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] turned = new int[width * height];
            // Each pass writes its rows as columns, so the second pass blurs the columns and
            // turns the picture back.
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int dropped = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (dropped >>> 24);
                r += ((added >> 16) & 0xFF) - ((dropped >> 16) & 0xFF);
                g += ((added >> 8) & 0xFF) - ((dropped >> 8) & 0xFF);
                b += (added & 0xFF) - (dropped & 0xFF);
            }
        }
    }
}

package models;

/**
 * A drawable id with its label. The label doubles as the asset-name prefix of the item's files
 * (for example "BG" for the backgrounds named BG...), which getPath returns.
 */
public class LabeledDrawable {

    int imageRes;
    String label;

    public LabeledDrawable(int imageRes, String label) {
        this.imageRes = imageRes;
        this.label = label;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return label;
    }
}

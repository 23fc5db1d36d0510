package models;

/**
 * A font's display name and its file name under assets/fontfile.
 */
public class FontItem {

    String name;
    String fileName;

    public FontItem(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}

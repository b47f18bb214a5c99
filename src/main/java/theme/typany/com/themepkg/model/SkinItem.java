package theme.typany.com.themepkg.model;

/**
 * A theme suggested by the theme store.
 */
public final class SkinItem {
    public String id;
    public String name;
    /**
     * The suggestion card reads title and previewUrl, and a click uses id as the store package
     * name.
     */
    public int fileSize;
    public String previewUrl;
    public String title;
    public String authorUrl;
}

/*
 * Immutable: every field is final and set by one constructor, which the copy constructor also goes
 * through, so the aliases never disagree.
 */
package app.assets5;

/**
 * Names an asset for the asset cache: its file (or generated name) and the class it loads as.
 * The same values are read under several names by the loaders (fileName, path, name, key, text;
 * assetType, assetClass), so they are set once here and never change.
 */
public class AssetRequest {
    public final String fileName;
    public final String path;
    public final String name;
    public final String key;
    public final String text;
    public final Class assetType;
    public final Class assetClass;
    /** True for an asset built in memory rather than read from a file. */
    public final boolean local;

    public AssetRequest(final Class assetType, final String name, final boolean local) {
        // Nothing is checked: a null name leaves every name alias null.
        this.fileName = name;
        this.path = name;
        this.name = name;
        this.key = name;
        this.text = name;
        this.assetType = assetType;
        this.assetClass = assetType;
        this.local = local;
    }

    /** A plain copy of the other request, without what its subclass adds. */
    public AssetRequest(final AssetRequest other) {
        // Example: copying an AssetPath keeps its name, type and local flag but drops its params
        // and managed field.
        this(other.assetType, other.fileName, other.local);
    }

    @Override
    public String toString() {
        // A null type prints "?", as in "a.png (?)"; with Atlas it prints "a.png (Atlas)".
        return fileName + " (" + (assetType == null ? "?" : assetType.getSimpleName()) + ")";
    }
}

package loaders;

/**
 * Hints that an asset request hands to the loader of its file (a material context, skin
 * parameters ...); each loader casts them to the kind it reads.
 */
public abstract class AssetLoaderParams {
    /** Folder the loaded file's references resolve against; null or "" for the file's own folder. */
    public String path;
}

package app.assetcore;

/** Where the scene's assets are loaded from and given back (the asset caches). */
public interface AssetSource {
}

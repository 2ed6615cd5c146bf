package app.params;

import loaders.AssetLoaderParams;

/** How an environment skin (cube textures, lights, lookup table) is loaded. */
public class SkinParams extends AssetLoaderParams {
}

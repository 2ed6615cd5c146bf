package app.assets3;

import loaders.AssetLoaderParams;

/**
 * Default parameters of the anchor file loader (StringLoader): the description needs nothing but
 * the folder its references resolve against.
 */
public final class AutoApplyCallback extends AssetLoaderParams {
}

/*
 * The two implementations shown, MaterialListFactory and ModelDataFactory, both hand the work to
 * AssetCache.
 */
package app.assets2;

import app.assets5.NamedTask;
import resource.LoadedAsset;

/** Builds the asset of an in-memory request (a NamedTask) of one asset type. */
public interface AdapterState {
    LoadedAsset load(NamedTask request);
}

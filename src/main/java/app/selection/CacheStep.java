package app.selection;

/**
 * This enum represents the possible actions in cache that can be performed for
 * a part.
 */
public enum CacheStep {
    /**
     * When the part is loading in cache.
     */
    LOADING_FROM_CACHE,

    /**
     * When the part is effectively added to the 3d environment.
     */
    LOADING_IN_3D,

    /**
     * When the part is unloading in cache.
     */
    UNLOADING_FROM_CACHE,

    /**
     * When the part is effectively removed from the 3d environment.
     */
    UNLOADING_FROM_3D
}

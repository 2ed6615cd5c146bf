package app.selection;

/**
 * This enum references all possible load events that can be sent to interested
 * observers.
 */
public enum LoadEvent {
    /**
     * Occurs when a model is added to the 3D environment.
     */
    ADDED,

    /**
     * Occurs when a model is removed from the 3D environment.
     */
    REMOVED,

    /**
     * Happens when an error occurs while loading a model in cache.
     */
    LOADING_FROM_CACHE_ERROR,

    /**
     * Happens when an error occurs while adding a model to the 3D environment.
     */
    LOADING_IN_3D_ERROR,

    /**
     * Happens when an error occurs while unloading a model from cache.
     */
    UNLOADING_FROM_CACHE_ERROR,

    /**
     * Happens when an error occurs while removing a model from the 3D
     * environment.
     */
    UNLOADING_IN_3D_ERROR,

    /**
     * Before a new model will be loaded in cache.
     */
    WILL_LOAD_FROM_CACHE,

    /**
     * Before a new model will be unloaded from cache.
     */
    WILL_UNLOAD_FROM_CACHE,

    /**
     * Occurs when the loading is cancelled.
     */
    CANCEL_LOADING,

    /**
     * Occurs when cache loading operation has just finished.
     */
    FINISH_CACHE_LOADING,

    /**
     * Occurs when cache unloading operation has just finished.
     */
    FINISH_CACHE_UNLOADING,

    /**
     * Sent before adding the object in 3D.
     */
    WILL_ADD_IN_3D,

    /**
     * Sent before removing the object from 3D.
     */
    WILL_REMOVE_FROM_3D
}

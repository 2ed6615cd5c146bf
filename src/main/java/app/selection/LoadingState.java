package app.selection;

/**
 * The possible states an {@link PartLoadRequest} can be.
 */
public enum LoadingState {
    /**
     * The request is done.
     */
    DONE,

    /**
     * The part of the request is being downloaded.
     */
    DOWNLOADING,

    /**
     * A problem occurred while processing the request.
     */
    ERROR,

    /**
     * The part of the request is being loaded in 3D.
     */
    LOADING_IN_3D
}

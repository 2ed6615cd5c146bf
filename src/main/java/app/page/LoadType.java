package app.page;

/**
 * What a page loader is collecting: the nodes themselves (getter), their degree, or the gathered
 * references.
 */
public enum LoadType {
    GETTER,
    DEGREE,
    GATHER
}

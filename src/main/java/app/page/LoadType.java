/*
 * Constants only; the enum carries no data or behaviour of its own.
 */
package app.page;

/**
 * What a page loader is collecting: the nodes themselves (getter), their degree, the gathered
 * references, or whether the graph contains the request.
 */
public enum LoadType {
    GETTER,
    DEGREE,
    GATHER,
    CONTAIN
}

package image.uri;

/**
 * The registry's default way of grouping several loaders; the registry builds its
 * MultiModelLoader itself.
 */
public final class ModelLoaderBucket {
}

package providers;

/**
 * What SharedInstances hands out as its shared instance.
 */
public interface CatalogPresenterHolder {
}

package providers;

/**
 * A provider of the editor's flows, handed out as SharedInstances' shared instance.
 */
public interface StateProvider extends CatalogPresenterHolder {
}

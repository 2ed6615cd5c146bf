package providers;

import checks.Checks;

import app.lazy2.LazyValue;

/**
 * Process-wide singletons created lazily on first access.
 */
public abstract class SharedInstances {
    public static final LazyValue primaryLazy;
    public static final LazyValue sharedLazy;

    static {
        primaryLazy = Checks.lazy(providers.DatabaseProvider.INSTANCE);
        sharedLazy = Checks.lazy(providers.ApiProvider.INSTANCE);
    }

    /**
     * The cast holds only if ApiProvider yields a CatalogPresenterHolder.
     */
    public static CatalogPresenterHolder getSharedInstance() {
        return (CatalogPresenterHolder) sharedLazy.getValue();
    }
}

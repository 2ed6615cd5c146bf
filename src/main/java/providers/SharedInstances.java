/*
 * Process-wide lazy holders for two shared objects, one from the database provider and one from
 * the API provider. Each is created on first getValue. The API one is handed out under two
 * interface types.
 */
package providers;

import checks.Checks;

import app.flow.EditorStateProvider;
import app.lazy2.LazyValue;

public abstract class SharedInstances {
    public static final LazyValue primaryLazy;
    public static final LazyValue sharedLazy;

    static {
        primaryLazy = Checks.lazy(providers.DatabaseProviderKt.getDatabaseProvider());
        sharedLazy = Checks.lazy(providers.ApiProviderKt.getApiProvider());
    }

    public static CatalogPresenterHolder getSharedInstance() {
        return (CatalogPresenterHolder) sharedLazy.getValue();
    }

    /** The shared instance as the editor's state provider (the one ApiProvider yields). */
    public static EditorStateProvider editorStateProvider() {
        // Both this cast and the one in getSharedInstance must hold for the same object.
        return (EditorStateProvider) getSharedInstance();
    }
}

package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;

import app.android.cache.PayloadHolder;
import checks.Checks;
import app.lazy2.LazyValue;
import app.navigation.BackStackController;

import java.io.Serializable;

public abstract class SearchStateBase implements Serializable {
    public BackStackController searchType;
    public int searchIndex;
    /**
     * The cache is created with a size argument of 5.
     */
    public final PayloadHolder resultCache = new PayloadHolder(5);
    // The search is created on first access.
    public final LazyValue searchLazy = Checks.lazy(new ContentProvider(this));

    public abstract Search createSearch();

    /**
     * The first call triggers createSearch; later calls return that same instance.
     */
    public final Search getSearch() {
        return (Search) this.searchLazy.getValue();
    }

    /** The screen's search, under the name the search reset actions read. */
    public final Search currentSearch() {
        return getSearch();
    }
}

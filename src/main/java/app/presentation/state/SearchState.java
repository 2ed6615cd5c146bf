/*
 * Holds the mutable state of a configuration search screen: query, filter and sort keys, loading
 * and expansion flags, selected and pending items, and the targets it works on. It inherits the
 * lazily built search, the result cache and the back stack from SearchStateBase, and it supplies a
 * ConfigurationSearch as the search to build. The shade-search check resolves shadeSearchId
 * against the model of the application's primary controller.
 */
package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import app.chooser2.ChooserLocation;
import app.chooser2.ConfigurationRequest;
import app.chooser2.VisualizationPresenter;
import collections.EmptyLists;
import controllers.ShadeFlags;
import app.core.AppController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchState extends SearchStateBase {
    public ConfigurationTargets targets;
    public ChooserLocation location;
    public ConfigurationRequest shadeSearchId;
    public Configuration configuration;
    public BigDecimal minimumPrice;
    public String queryText;
    public String filterKey;
    public String sortKey;
    public boolean hasResults;
    public boolean isExpanded;
    public boolean isAvailable;
    public boolean isLoading;
    public final SearchHistory history = new SearchHistory();
    public Collection selectedItems = EmptyLists.INSTANCE;
    public List orderedItems = new ArrayList<>();
    /**
     * Keyed by a Long; a LinkedHashMap iterates entries in the order they were first put.
     */
    public final LinkedHashMap<Long, List<PartChooserItem>> selectedByTarget = new LinkedHashMap<>();
    public List pendingItems = new ArrayList<>();
    /** The items of the sections shown. */
    public final ArrayList<PartChooserItem> sectionItems = new ArrayList<>();
    public final ShadeFlags viewConfigurationFlags = new ShadeFlags();
    /** Whether the chooser stands on its own, or is shown inside the chooser container (embedded). */
    public boolean standalone = true;
    public boolean embedded;

    /** The chooser's back stack of displays ({@link #searchType}), under the name its screens read. */
    public final app.navigation.BackStackController getBackStack() {
        // Returns the searchType field itself, so both names reach one and the same stack.
        return searchType;
    }

    @Override // app.presentation.state.SearchStateBase
    public Search createSearch() {
        // Each call builds a new ConfigurationSearch; getSearch in the base class goes through its
        // lazy value instead.
        return new ConfigurationSearch();
    }

    /** The search carousel's items of the last load. */
    @SuppressWarnings("unchecked")
    public final List<com.talrerel.osmose.core.model.objects.runtime.search.SearchItem> getSearchItems() {
        // Returns pendingItems itself, not a copy. The unchecked cast means an element of another
        // type fails only when it is read.
        return pendingItems;
    }

    public final boolean isShadeSearchActive() {
        ShadeSearch findActiveShadeSearch;
        // True only when history is active, a request id is set, the model finds a search for it
        // and that search is active. With history inactive no lookup runs, and a null search gives
        // false.
        if (this.history.active && (findActiveShadeSearch = findActiveShadeSearch()) != null) {
            return findActiveShadeSearch.isActive();
        }
        return false;
    }

    public final ShadeSearch findActiveShadeSearch() {
        ConfigurationRequest shadeRequest = this.shadeSearchId;
        ShadeSearch search;
        // With no request id the result is null and AppController is never consulted.
        if (shadeRequest != null) {
            AppController.Companion.getClass();
            // The primary model is cast to VisualizationPresenter, so any other model type throws
            // ClassCastException.
            search = ((VisualizationPresenter) AppController.Companion.getPrimaryModel()).model.findShadeSearch(shadeRequest);
        } else {
            search = null;
        }
        return search;
    }
}

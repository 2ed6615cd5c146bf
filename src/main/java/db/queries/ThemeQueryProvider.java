/*
 * Declares the single theme read, which builds a CursorResultSet from a theme id, a configuration
 * choice, a dressing id, the shade search output, a flag for non-default themes, a result mode and
 * an ordering.
 */
package db.queries;

import app.database3.CursorResultSet;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

/**
 * Reads the themes of a dressing, filtered by theme, configuration choice and searched tags.
 */
public interface ThemeQueryProvider {

    CursorResultSet buildThemeQuery(Long themeId, String configChoice, long dressingId,
                                    ShadeSearch.ShadeSearchOutput shadeSearchInput, boolean filterNonDefaultThemes,
                                    ResultMode requestType, SortingOrder orderBy);
}

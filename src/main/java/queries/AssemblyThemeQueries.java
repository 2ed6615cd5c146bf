/*
 * One query method: the theme id is a nullable Long, while the assembly id is a primitive and
 * always given.
 */
package queries;

import app.database3.CursorResultSet;
import com.talrerel.osmose.core.model.enums.SortingOrder;

/** The assembly themes query of the cache (AssemblyThemeCache). */
public interface AssemblyThemeQueries {
    CursorResultSet queryAssemblyThemes(Long assemblyThemeID, long assemblyID, boolean defaultOnly, SortingOrder sortingOrder);
}

/*
 * Declares queries and updates for a project's search results, with lookups returning a RowCursor;
 * SearchDefaults.resultsFor calls searchResults with secondFlag forced to false when its mask has
 * bit 2 set.
 */
package app.structure;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch;

import app.db2.RowCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface ProjectResults {
    void addItems(long id, ArrayList<Number> items);

    long countResults(Project project, boolean flag, boolean secondFlag);

    RowCursor findByTags(Set<Long> tags);

    RowCursor findResult(long id);

    /**
     * Lookup by id delegates to findResult, so implementations only need to supply findResult.
     */
    default RowCursor findById(long id) {
        return findResult(id);
    }

    RowCursor getAllResults();

    RowCursor getResultsOnly(boolean flag);

    boolean isLoaded();

    long resolveProjectId(long id);

    RowCursor searchResults(boolean flag, boolean secondFlag, Long id, ProjectSearch projectSearch);

    void setItems(long id, List items);

    void updateProject(Project project);
}

/*
 * Answers project queries over the JSON file, all reading through the shared static loader via
 * allProjects. Lookups return cursors: ConfigurationRowCursor for tag and search queries,
 * ProjectIdCursor for the id list, RoomCursor kind 2 for a single id and EmptyCursor for
 * getAllResults. Writes and counts throw ErrorResult, and isLoaded reports false.
 */
package json;

import app.db2.RowCursor;
import app.project.io.ProjectReader;
import app.android.cache.ErrorResult;
import app.structure.ProjectResults;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch;

import base.Serializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import checks.Checks;

public final class JsonProjectProvider extends Serializer implements ProjectResults {

    /**
     * Shared by every provider and cursor in this package; JsonConfigurationProvider and
     * RoomCursor call it directly.
     */
    public static final ProjectsLoader loader;

    /**
     * Loads the project list for the inherited kind field cast to ProjectReader; each cursor calls
     * this while populating.
     */
    public static final List allProjects(JsonProjectProvider projectProvider) {
        return loader.load((ProjectReader)projectProvider.kind);
    }

    static {
        loader = new ProjectsLoader(null);
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final long resolveProjectId(long resultsId) {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void setItems(long capacity, List items) {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void updateProject(Project project) {
        Checks.checkParameter(project, "project");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor findByTags(Set tagIds) {
        return (RowCursor)(new ConfigurationRowCursor(this, tagIds, 0));
    }

    /**
     * includeMinimal is not consulted; the cursor lists every project id.
     */
    @Override
    public final RowCursor getResultsOnly(boolean includeMinimal) {
        return (RowCursor)(new ProjectIdCursor(this));
    }

    @Override
    public final void addItems(long capacity, ArrayList sizeOrNull) {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor getAllResults() {
        return (RowCursor)(new EmptyCursor());
    }

    /**
     * Only searchText is used, as the project id filter, and null lists every project; the sort
     * flags and includeTags do not affect the rows.
     */
    @Override
    public final RowCursor searchResults(boolean sortAscending, boolean useSecondaryOrder, Long searchText, ProjectSearch includeTags) {
        return (RowCursor)(new ConfigurationRowCursor(this, searchText, 1));
    }

    /**
     * tagId is compared with project ids; the cursor has one row per project carrying that id.
     */
    @Override
    public final RowCursor findResult(long tagId) {
        return (RowCursor)(new RoomCursor(this, tagId, 2));
    }

    @Override
    public final long countResults(Project project, boolean sortAscending, boolean useSecondaryOrder) {
        Checks.checkParameter(project, "project");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    public JsonProjectProvider(ProjectReader provider) {
        super(provider);
        Checks.checkParameter(provider, "provider");
    }

}

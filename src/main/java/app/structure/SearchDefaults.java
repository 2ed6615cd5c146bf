package app.structure;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch;

import app.db2.RowCursor;

public abstract class SearchDefaults {
    // Bit 2 of the mask means the second flag was omitted and takes its default value.
    public static RowCursor resultsFor(ProjectResults projectResults, boolean flag, boolean secondFlag, Long id, ProjectSearch projectSearch, int defaultsMask, Object superMarker) {
        // Any non-null superMarker is rejected before the mask is looked at.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resultsFor");
        }
        if ((defaultsMask & 2) != 0) {
            // With bit 2 set the caller's secondFlag is ignored and false is used, so a mask of 2
            // turns true into false.
            secondFlag = false;
        }
        return projectResults.searchResults(flag, secondFlag, id, projectSearch);
    }
}

/*
 * Specialises the generic Search for project fields; all behaviour comes from Search.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic.projects;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;

/**
 * The values entered in the project search form.
 */
public class ProjectSearch extends Search<ProjectField> {
    public ProjectSearch() {
    }
}

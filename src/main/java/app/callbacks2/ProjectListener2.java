/*
 * Single-method callback interface that is handed a ProjectSummary.
 */
package app.callbacks2;

import app.selection.ProjectSummary;

public interface ProjectListener2 {
    void onProjectReady(ProjectSummary projectSummary);
}

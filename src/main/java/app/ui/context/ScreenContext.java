/*
 * Gives a screen a structure repository, project results, preference, analytics and local tag
 * tables, and a capture repository, and receives events as an ItemListener.
 */
package app.ui.context;

import app.database2.AnalyticsTable;
import app.database2.LocalTagTable;
import app.database2.PreferencesTable;
import app.structure.CaptureRepository;
import app.structure.ProjectResults;
import app.structure.StructureRepository;

public interface ScreenContext extends ItemListener {
    StructureRepository configuration();

    ProjectResults getScene();

    PreferencesTable getViewport();

    AnalyticsTable getModels();

    CaptureRepository getTools();

    LocalTagTable getDocuments();
}

/*
 * Serves a screen context from one ProjectReader. The three supported getters build a fresh Json
 * provider around that reader on each call, so two calls return two separate providers over the
 * same data. The other three always throw ErrorResult.
 */
package json;

import app.android.cache.ErrorResult;
import app.database2.AnalyticsTable;
import app.database2.LocalTagTable;
import app.database2.PreferencesTable;
import app.project.io.ProjectReader;
import app.structure.CaptureRepository;
import app.structure.ProjectResults;
import app.structure.StructureRepository;
import app.ui.context.ScreenContext;

import checks.Checks;

import kotlin.jvm.functions.Function0;

/**
 * The screen context of an exported project: its projects, configurations and captures are read
 * from the json by the json providers; the json holds no preferences, analytics or tags.
 */
public final class ProjectReaderContext implements ScreenContext {
    public final ProjectReader reader;

    public ProjectReaderContext(ProjectReader reader) {
        // Checked once here; every provider built later shares this same reader.
        Checks.checkParameter(reader, "reader");
        this.reader = reader;
    }

    @Override
    public final StructureRepository configuration() {
        return new JsonConfigurationProvider(reader);
    }

    @Override
    public final ProjectResults getScene() {
        return new JsonProjectProvider(reader);
    }

    @Override
    public final CaptureRepository getTools() {
        return new JsonCaptureProvider(reader);
    }

    @Override
    public final PreferencesTable getViewport() {
        // Fails on every call with code 11 and 0, so code holding this context must not ask it for
        // viewport, models or documents.
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final AnalyticsTable getModels() {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final LocalTagTable getDocuments() {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    /** Nothing is written to the json, so the event runs at once. */
    @Override
    public final void onEvent(Function0 event) {
        // The event runs on the caller's thread before onEvent returns, and any exception it
        // throws passes straight to that caller.
        event.invoke();
    }
}

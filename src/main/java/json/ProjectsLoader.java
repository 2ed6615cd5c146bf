/*
 * load hands back an unmodifiable one-element list holding the reader's first settings child named
 * project. The constructor keeps nothing from its argument.
 */
package json;

import app.json.JsonNode;
import app.project.io.ProjectReader;

import java.util.List;

/**
 * Gives the projects held by an exported project's settings: the "project" node that the export
 * writes after its version.
 */
public final class ProjectsLoader {
    /** The providers' shared instance is built with a null owner; it holds nothing. */
    public ProjectsLoader(final Object owner) {
    }

    public final List<JsonNode> load(final ProjectReader reader) {
        return java.util.Collections.singletonList(reader.settings.getFirstChild("project"));
    }
}

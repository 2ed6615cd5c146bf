/*
 * Cursor with one single-column row per loaded project, holding that project's id in the loader's
 * order; JsonProjectProvider.getResultsOnly returns it.
 */
package json;

import app.json.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import checks.Checks;

public final class ProjectIdCursor extends MapCursor {

    public final JsonProjectProvider projects;

    @Override
    public final void populate(ArrayList rows) {
        Iterator projects = JsonProjectProvider.allProjects(this.projects).iterator();

        while(projects.hasNext()) {
            Object raw = projects.next();
            JsonNode project = (JsonNode)raw;
            Map row = (Map)(new LinkedHashMap());
            row.put(0, project.getChildLong("id"));
            rows.add(row);
        }
    }

    @Override
    public final void writeRow(MapCursor output, Map input) {
        Checks.checkParameter(output, "output");
        Checks.checkParameter(input, "input");
        output.setValue(0, input.get(0));
    }

    /**
     * The projects field has to be assigned before populate reads it, which is why populate is
     * called here instead of from the MapCursor constructor.
     */
    public ProjectIdCursor(JsonProjectProvider projects) {
        // rows are populated once the fields are set
        super(false);
        this.projects = projects;
        populate(rows);
    }

}

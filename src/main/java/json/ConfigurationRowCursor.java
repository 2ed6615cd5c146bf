/*
 * Builds rows from every loaded project in one of two shapes chosen by kind: pairs of
 * configuration id and owning project id for projects whose id is in a given set, or one summary
 * row per project, optionally limited to a single project id. The filter field carries the set or
 * the Long, and populate casts it according to kind, so the two have to agree. Rows are filled
 * once in the constructor and writeRow copies each map's columns by index.
 */
package json;

import app.json.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.android.util.CollectionUtils;

import checks.Checks;

// kind: 0 = findByTags, 1 = searchResults
public final class ConfigurationRowCursor extends MapCursor {

    public final int kind;
    public final JsonProjectProvider projects;
    /**
     * A Set for kind 0 and a Long, possibly null, for any other kind; a wrongly typed non-null
     * value fails with ClassCastException in populate.
     */
    public final Object filter;

    public ConfigurationRowCursor(JsonProjectProvider projects, Object filter, int kind) {
        // rows are populated once the fields are set
        super(false);
        this.kind = kind;
        this.projects = projects;
        this.filter = filter;
        // Called here rather than by the superclass so that kind, projects and filter are already
        // set when populate reads them.
        populate(rows);
    }

    @Override
    public final void populate(ArrayList rows) {
        JsonProjectProvider provider = projects;

        switch (kind) {
            case 0: {
                // Project ids are tested against the set with CollectionUtils.contains; with set
                // {4} and projects 4 and 9, each configuration of project 4 becomes a row
                // (configId, 4).
                Set tags = (Set) filter;
                List projects = JsonProjectProvider.allProjects(provider);
                for (Object item : projects) {
                    JsonNode project = (JsonNode) item;
                    Long id = project.getChildLong("id");
                    boolean contains = CollectionUtils.contains(tags, id);
                    if (contains) {
                        JsonNode configsNode = project.getFirstChild("configurations");
                        Iterator iter2 = configsNode.getArray().iterator();
                        while (iter2.hasNext()) {
                            Object cfg = iter2.next();
                            JsonNode config = (JsonNode) cfg;
                            Map row = new LinkedHashMap();
                            row.put(0, config.getChildLong("id"));
                            row.put(1, id);
                            rows.add(row);
                        }
                    }
                }
            }
            return;
            default: {
                // A null projectId keeps every project; otherwise only projects whose id equals
                // it, so 42 yields only the rows of projects with id 42.
                Long projectId = (Long) filter;
                List projects = JsonProjectProvider.allProjects(provider);
                for (Object item : projects) {
                    JsonNode project = (JsonNode) item;
                    Map row = new LinkedHashMap();
                    Long id = project.getChildLong("id");

                    boolean matchesIfNotNull = projectId == null ? true : Checks.areEqual(projectId, id);
                    if (!matchesIfNotNull) continue;

                    row.put(0, id);
                    row.put(1, project.getChildAttribute("name"));
                    row.put(2, project.getChildAttribute("date"));

                    // environment_type is read from the project's data node found by
                    // NodeNavigator.dataOf, not from the project node; column 4 is always null.
                    JsonNode dataNode = NodeNavigator.dataOf(project);
                    Object envType = dataNode.getChildAttribute("environment_type");
                    row.put(3, envType);
                    row.put(4, (Object)null);

                    rows.add(row);
                }
            }
            return;
        }
    }

    /**
     * Kind 0 copies its two id columns; any other kind copies all five summary columns, the null
     * one included.
     */
    @Override
    public final void writeRow(MapCursor output, Map input) {
        switch (kind) {
            case 0:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");
                output.setValue(0, input.get(0));
                output.setValue(1, input.get(1));
                return;
            default:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");
                output.setValue(0, input.get(0));
                output.setColumn(1, input.get(1));
                output.setColumn(2, input.get(2));
                output.setColumn(3, input.get(3));
                output.setColumn(4, input.get(4));
                return;
        }
    }
}

/*
 * Single-column cursor that resolves an id against the loaded projects in one of three ways chosen
 * by kind. Kinds 0 and 1 come from JsonCaptureProvider and return the matching project's room id
 * or server_capture value; any other kind comes from JsonProjectProvider.findResult and returns
 * the matching project ids. Rows are filled once in the constructor, and writeRow copies column 0.
 */
package json;

import app.json.JsonNode;
import app.project.io.ProjectReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import base.Serializer;

import checks.Checks;

// kind: 0 = findBase, 1 = findTemplate, 2 = findResult
public final class RoomCursor extends MapCursor {

    public final int kind;
    /**
     * Its runtime type has to match kind: a JsonCaptureProvider for kinds 0 and 1, a
     * JsonProjectProvider otherwise, or populate throws ClassCastException.
     */
    public final Serializer provider;
    /**
     * Compared with project ids in every branch.
     */
    public final long captureId;

    public RoomCursor(Serializer provider, long id, int kind) {
        // rows are populated once the fields are set
        super(false);
        this.kind = kind;
        this.provider = provider;
        this.captureId = id;
        populate(rows);
    }

    @Override
    public final void populate(ArrayList rows) {
        Serializer pr = provider;

        switch (kind) {
            case 0: {
                ProjectsLoader loader = JsonProjectProvider.loader;
                JsonCaptureProvider provider = (JsonCaptureProvider) pr;
                ProjectReader reader = JsonCaptureProvider.providerOf(provider);
                List projects = loader.load(reader);

                JsonNode room = null;

                // Stops at the first project whose id equals captureId; projects without an id
                // fail the null check and are passed over.
                for (Object obj : projects) {
                    JsonNode project = (JsonNode) obj;
                    Long id = project.getChildLong("id");
                    if (id != null ? id.longValue() == captureId : false) {
                        JsonNode data = NodeNavigator.dataOf(project);
                        room = data.getFirstChild("room");
                        break;
                    }
                }

                // No matching project, or no room node under its data, leaves rows empty;
                // captureId 5 with project ids [3, 5] reads the room of project 5.
                if (room != null) {
                    Map row = new LinkedHashMap<>();
                    Long roomId = room.getChildLong("id");
                    // The room itself has to carry an id; it is stored as its long value, which
                    // the map boxes again.
                    Checks.checkPresent(roomId);
                    row.put(0, roomId.longValue());
                    rows.add(row);
                }
            }
            return;
            case 1: {
                ProjectsLoader loader = JsonProjectProvider.loader;
                JsonCaptureProvider provider = (JsonCaptureProvider) pr;
                ProjectReader reader = JsonCaptureProvider.providerOf(provider);
                List projects = loader.load(reader);

                Long serverCaptureId = null;

                for (Object obj : projects) {
                    JsonNode project = (JsonNode) obj;
                    Long id = project.getChildLong("id");
                    if (id != null ? id.longValue() == captureId : false) {
                        JsonNode data = NodeNavigator.dataOf(project);
                        serverCaptureId = data.getChildLong("server_capture");
                        break;
                    }
                }

                // Without a server_capture value the cursor has no rows.
                if (serverCaptureId != null) {
                    serverCaptureId.longValue();
                    Map row = new LinkedHashMap<>();
                    row.put(0, serverCaptureId);
                    rows.add(row);
                }
            }
            return;
            default: {
                JsonProjectProvider provider = (JsonProjectProvider) pr;
                List projects = JsonProjectProvider.allProjects(provider);

                for (Object obj : projects) {
                    JsonNode project = (JsonNode) obj;
                    Map row = new LinkedHashMap<>();
                    Long id = project.getChildLong("id");

                    // Unlike kinds 0 and 1 this does not stop at the first match, so duplicate
                    // project ids produce one row each.
                    boolean matches = id != null && captureId == id.longValue();
                    if (matches) {
                        row.put(0, id);
                        rows.add(row);
                    }
                }
            }
            return;
        }
    }

    @Override
    public final void writeRow(MapCursor output, Map input) {
        // All three branches copy column 0 to index 0; they differ only in the helper called, and
        // every helper writes the same value-array slot.
        switch (kind) {
            case 0:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");
                output.setValue(0, input.get(0));
                return;
            case 1:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");
                output.setValue(0, input.get(0));
                return;
            default:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");
                output.setColumn(0, input.get(0));
                return;
        }
    }
}

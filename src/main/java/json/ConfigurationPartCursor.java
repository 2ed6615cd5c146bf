/*
 * Turns one stored configuration into table-like rows for a RowCursor: its accessories list, its
 * single furniture record or its shades list, chosen by kind. The constructor stores the provider,
 * id and kind and then fills rows; populate looks the configuration up through
 * JsonConfigurationProvider.findConfiguration and builds one LinkedHashMap per item, keyed by
 * integer column. When a caller steps the cursor, MapCursor.advance hands the current map to
 * writeRow, which copies its columns into this cursor's value array. JsonConfigurationProvider
 * creates kind 0 in findModel, kind 1 in findStructure and kind 2 in findPart.
 */
package json;

import app.json.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import checks.Checks;

// kind: 0 = accessories, 1 = furniture, 2 = shades
public final class ConfigurationPartCursor extends MapCursor {

    /**
     * Selects the branch in both populate and writeRow; any value other than 0 and 1 takes the
     * shades path.
     */
    public final int kind;
    public final JsonConfigurationProvider provider;
    public final long configurationId;

    /**
     * populate runs here, after the fields are assigned, because from inside the MapCursor
     * constructor it would see kind still 0 and provider still null.
     */
    public ConfigurationPartCursor(JsonConfigurationProvider provider, long configurationId, int kind) {
        // rows are populated once the fields are set
        super(false);
        this.kind = kind;
        this.provider = provider;
        this.configurationId = configurationId;
        populate(rows);
    }

    @Override
    public final void populate(ArrayList rows) {
        JsonConfigurationProvider provider = this.provider;

        switch (kind) {
            case 0: {
                // findConfiguration returns null when no project is loaded; an id with no matching
                // configuration falls back to the first project's room node, so accessories are
                // then read from that node.
                JsonNode cfg = JsonConfigurationProvider.findConfiguration(provider, configurationId);
                JsonNode accessories = cfg != null ? cfg.getChild("accessories") : null;
                // A null configuration, accessories node or array leaves rows empty instead of
                // failing.
                List arr = accessories != null ? accessories.getArray() : null;
                if (arr != null) {
                    Iterator iterator = arr.iterator();

                    while (iterator.hasNext()) {
                        Object raw = iterator.next();
                        JsonNode accessory = (JsonNode) raw;
                        // Column layout: 0 relationship id, 1 accessory id, 2 parent id, 3
                        // location id, 4 and 5 the location internal id and its suffix, 6 level, 7
                        // to 9 the three position values, 10 to 13 the four rotation values.
                        Map row = (Map) (new LinkedHashMap());
                        row.put(0, accessory.getChildLong("relationship_id"));
                        row.put(1, accessory.getChildLong("accessory_id"));
                        row.put(2, accessory.getChildLong("parent_id"));
                        row.put(3, accessory.getChildLong("location_id"));
                        row.put(4, accessory.getChildAttribute("location_internal_id"));
                        row.put(5, accessory.getChildAttribute("location_internal_id_suffix"));
                        row.put(6, accessory.getChildLong("level"));

                        // The accessories list itself may be absent, but each accessory that is
                        // present is expected to carry an accessory_transformation holding
                        // position and rotation arrays, checked here before their children are
                        // read.
                        JsonNode transform = accessory.getFirstChild("accessory_transformation");
                        Checks.checkNotNull(transform, "firstChild(...)");

                        JsonNode posNode = transform.getFirstChild("position");

                        List posList = posNode.getArray();
                            Checks.checkNotNull(posList, "asArray(...)");

                        // Position must hold exactly three entries; a two-element array, for
                        // example, throws IllegalArgumentException with "Trying to read 2
                        // positions, expected 3", which aborts populate and so the constructor
                        // itself.
                        boolean sizeIs3 = posList.size() == 3;
                        if (!sizeIs3) {
                           String msg = "Trying to read " + posList.size() + " positions, expected 3";

                           throw new IllegalArgumentException(msg.toString());
                        }
                        row.put(7, ((JsonNode) posList.get(0)).getFloat());
                        row.put(8, ((JsonNode) posList.get(1)).getFloat());
                        row.put(9, ((JsonNode) posList.get(2)).getFloat());

                        JsonNode rotNode = transform.getFirstChild("rotation");
                        List rotList = rotNode.getArray();
                        Checks.checkNotNull(rotList, "asArray(...)");

                        // Rotation likewise needs exactly four entries; three would give "Trying
                        // to read 3 rotations, expected 4".
                        boolean sizeIs4 = rotList.size() == 4;
                        if (!sizeIs4) {
                            String msg = "Trying to read " + rotList.size() + " rotations, expected 4";

                            throw new IllegalArgumentException(msg.toString());
                        }
                        row.put(10, ((JsonNode) rotList.get(0)).getFloat());
                        row.put(11, ((JsonNode) rotList.get(1)).getFloat());
                        row.put(12, ((JsonNode) rotList.get(2)).getFloat());
                        row.put(13, ((JsonNode) rotList.get(3)).getFloat());

                        // Rows keep the order of the accessories array.
                        rows.add(row);
                    }
                }
            }
            return;
            case 1: {
                // Furniture yields at most one row: the looked-up configuration node itself, or
                // nothing when findConfiguration returns null.
                JsonNode cfg = JsonConfigurationProvider.findConfiguration(provider, configurationId);
                if (cfg != null) {
                    Map row = (Map) (new LinkedHashMap());
                    row.put(0, cfg.getChildLong("id"));
                    row.put(1, cfg.getChildLong("furniture_id"));
                    row.put(2, (Object)null);
                    row.put(3, cfg.getChildAttribute("date"));

                    // The key here is furniture_transformations rather than
                    // accessory_transformation; positions go to columns 4 to 6 and rotations to 7
                    // to 10, with the same size checks as for accessories.
                    JsonNode transform = cfg.getFirstChild("furniture_transformations");
                    Checks.checkNotNull(transform, "firstChild(...)");

                    JsonNode posNode = transform.getFirstChild("position");
                    List posList = posNode.getArray();
                    Checks.checkNotNull(posList, "asArray(...)");

                    boolean sizeIs3 = posList.size() == 3;
                    if (!sizeIs3) {
                       String msg = "Trying to read " + posList.size() + " positions, expected 3";

                       throw new IllegalArgumentException(msg.toString());
                    }
                    row.put(4, ((JsonNode) posList.get(0)).getFloat());
                    row.put(5, ((JsonNode) posList.get(1)).getFloat());
                    row.put(6, ((JsonNode) posList.get(2)).getFloat());

                    JsonNode rotNode = transform.getFirstChild("rotation");
                    List rotList = rotNode.getArray();
                    Checks.checkNotNull(rotList, "asArray(...)");

                    boolean sizeIs4 = rotList.size() == 4;
                    if (!sizeIs4) {
                        String msg = "Trying to read " + rotList.size() + " rotations, expected 4";

                        throw new IllegalArgumentException(msg.toString());
                    }
                    row.put(7, ((JsonNode) rotList.get(0)).getFloat());
                    row.put(8, ((JsonNode) rotList.get(1)).getFloat());
                    row.put(9, ((JsonNode) rotList.get(2)).getFloat());
                    row.put(10, ((JsonNode) rotList.get(3)).getFloat());

                    // Columns 11 to 19 hold the dressing and assembly theme ids, a null in 13,
                    // then param_type, the two integer parameters and the three float dimensions
                    // depth, height and width.
                    row.put(11, cfg.getChildLong("dressing_theme_id"));
                    row.put(12, cfg.getChildLong("assembly_theme_id"));
                    row.put(13, (Object)null);
                    row.put(14, cfg.getChildAttribute("param_type"));
                    row.put(15, cfg.getChildInteger("param_count"));
                    row.put(16, cfg.getChildInteger("param_door_width"));
                    row.put(17, cfg.getChildFloat("param_depth"));
                    row.put(18, cfg.getChildFloat("param_height"));
                    row.put(19, cfg.getChildFloat("param_width"));

                    rows.add(row);
                }
            }
            return;
            default: {
                // Shades follow the accessories pattern: a null configuration, shades node or
                // array produces no rows.
                JsonNode cfg = JsonConfigurationProvider.findConfiguration(provider, configurationId);
                JsonNode shades = cfg != null ? cfg.getChild("shades") : null;
                List arr = shades != null ? shades.getArray() : null;

                if (arr != null) {
                    Iterator iterator = arr.iterator();

                    while (iterator.hasNext()) {
                        Object raw = iterator.next();
                        JsonNode shade = (JsonNode) raw;
                        Map row = (Map)(new LinkedHashMap());

                        // Layout: 0 relationship id, 1 shade id, 2 zone id, 3 the material_ids
                        // attribute as read, 4 parent id, 5 opaque, 6 rotated, 7 rotation offset.
                        row.put(0, shade.getChildLong("relationship_id"));
                        row.put(1, shade.getChildLong("shade_id"));
                        row.put(2, shade.getChildLong("zone_id"));
                        row.put(3, shade.getChildAttribute("material_ids"));
                        row.put(4, shade.getChildLong("parent_id"));

                        // An absent opaque or rotated key stores null rather than false, so absent
                        // stays distinguishable from false.
                        JsonNode opaqueNode = shade.getChild("opaque");
                        row.put(5, opaqueNode != null ? opaqueNode.getBoolean() : null);

                        JsonNode rotatedNode = shade.getChild("rotated");
                        row.put(6, rotatedNode != null ? rotatedNode.getBoolean() : null);

                        row.put(7, shade.getChildFloat("rotation_offset"));

                        rows.add(row);
                    }
                }
            }
            return;
        }
    }

    /**
     * Called by MapCursor.advance with this cursor as output and the current row map as input;
     * each copied column keeps its index. setValue, setColumn and setCell all store into
     * getValues() at the given index, so which helper a column uses does not change the result.
     */
    @Override
    public final void writeRow(MapCursor output, Map input) {
        switch (kind) {
            case 0:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");

                output.setValue(0, input.get(0));
                output.setValue(1, input.get(1));
                output.setValue(2, input.get(2));
                output.setValue(3, input.get(3));
                output.setColumn(4, input.get(4));
                output.setColumn(5, input.get(5));
                output.setValue(6, input.get(6));
                output.setCell(7, input.get(7));
                output.setCell(8, input.get(8));
                output.setCell(9, input.get(9));
                output.setCell(10, input.get(10));
                output.setCell(11, input.get(11));
                output.setCell(12, input.get(12));
                output.setCell(13, input.get(13));
                return;
            case 1:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");

                output.setValue(0, input.get(0));
                output.setValue(1, input.get(1));
                output.setValue(2, input.get(2));
                output.setColumn(3, input.get(3));
                output.setCell(4, input.get(4));
                output.setCell(5, input.get(5));
                output.setCell(6, input.get(6));
                output.setCell(7, input.get(7));
                output.setCell(8, input.get(8));
                output.setCell(9, input.get(9));
                output.setCell(10, input.get(10));
                output.setValue(11, input.get(11));
                output.setValue(12, input.get(12));
                output.setValue(13, input.get(13));

                // param_type is written straight into the value array, which has the same effect
                // as the helpers.
                Object paramType = input.get(14);
                output.getValues()[14] = paramType;

                output.setCell(15, input.get(15));
                output.setCell(16, input.get(16));
                output.setCell(17, input.get(17));
                return;
            default:
                Checks.checkParameter(output, "output");
                Checks.checkParameter(input, "input");

                output.setValue(0, input.get(0));
                output.setValue(1, input.get(1));
                output.setValue(2, input.get(2));
                output.setColumn(3, input.get(3));
                output.setValue(4, input.get(4));

                // Both boolean columns may hold null when the key was absent; they are copied
                // unchanged.
                Object opaqueVal = input.get(5);
                output.getValues()[5] = opaqueVal;

                Object rotatedVal = input.get(6);
                output.getValues()[6] = rotatedVal;
                return;
        }
    }
}

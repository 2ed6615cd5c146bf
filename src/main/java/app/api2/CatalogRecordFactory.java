/*
 * Builds the column-to-value records used to insert catalog rows: a raw row copied from a source
 * map, a furniture record, a shade record, and file records for a furniture photo and a structure
 * model. Each builder fills a fresh ValueCollector, so one call never affects the record from
 * another call. Explicit nulls fill every column with no known value, so each record names its
 * whole column set. The two file builders share the same layout and differ only in owner id, owner
 * type, file type, URL suffix and size.
 */
package app.api2;

import com.talrerel.osmose.core.model.enums.documents.InternalType;
import com.talrerel.osmose.core.model.enums.furniture.CollisionStatus;
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.objects.server.Structure;

import app.cache2.DocumentCache;
import app.db.ValueCollector;
import app.db.ValueMap;

import java.util.List;
import java.util.Map;

/**
 * Every builder is static, so callers can use the class directly or through the single instance.
 */
public final class CatalogRecordFactory {
    public static final CatalogRecordFactory instance = new CatalogRecordFactory();

    private CatalogRecordFactory() {
    }

    /**
     * Appends one row of raw columns to the list. A key
     * missing from the map is written as null through the getOrNull getters rather than failing.
     */
    public static void addRawEntry(List list, ValueMap valueMap, long extraId) {
        ValueCollector valueCollector = new ValueCollector();
        // The source row's id goes to the first long column, and the caller's extraId goes to the
        // second, so each raw row pairs the two ids.
        valueCollector.putLong("raw_long_1", valueMap.getLongOrNull("id"));
        valueCollector.putLong("raw_long_2", extraId);
        valueCollector.putString("raw_string_1", valueMap.getStringOrNull("reference"));
        valueCollector.putString("raw_string_2", valueMap.getStringOrNull("name_object"));
        valueCollector.putString("raw_string_3", valueMap.getStringOrNull("commercialDescription"));
        valueCollector.putString("raw_string_4", valueMap.getStringOrNull("bm3UUID"));
        // Rows are only ever appended: calling this twice with the same map adds two identical
        // rows.
        list.add(valueCollector);
    }

    /**
     * Only id, structureId, name, reference and description come from the caller. Every other
     * column is fixed, either as an explicit null or as a set default.
     */
    public static ValueCollector newFurnitureRecord(long id, long structureId, String name, String reference, String description) {
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putLong("_id", Long.valueOf(id));
        valueCollector.putString("reference", reference);
        // The same reference string is stored twice, so both reference columns always match in a
        // new record.
        valueCollector.putString("internal_reference", reference);
        valueCollector.putString("name", name);
        valueCollector.putString("short_description", null);
        valueCollector.putString("description", description);
        valueCollector.putString("url", null);
        valueCollector.putLong("comment_number", null);
        valueCollector.putDouble("popularity", null);
        valueCollector.putLong("structure_id", Long.valueOf(structureId));
        valueCollector.putLong("dressing_id", null);
        valueCollector.putLong("theme_id", null);
        valueCollector.putLong("assembly_id", null);
        valueCollector.putLong("collection_id", null);
        // Price is 0.0 instead of null, unlike the other numeric columns, so a new furniture
        // record always has a numeric price.
        valueCollector.putDouble("price", 0.0d);
        valueCollector.putDouble("eco_tax", null);
        valueCollector.putString("symbols", null);
        valueCollector.putDouble("x", null);
        valueCollector.putDouble("y", null);
        valueCollector.putDouble("z", null);
        valueCollector.putDouble("x_overall", null);
        valueCollector.putDouble("y_overall", null);
        valueCollector.putDouble("z_overall", null);
        valueCollector.putDouble("left_excess", null);
        valueCollector.putDouble("front_excess", null);
        valueCollector.putDouble("up_excess", null);
        valueCollector.putDouble("diameter", null);
        valueCollector.putDouble("volume", null);
        valueCollector.putDouble("weight", null);
        valueCollector.putDouble("max_load", null);
        valueCollector.putString("size", null);
        valueCollector.putString("materials", null);
        valueCollector.putString("colors", null);
        valueCollector.putString("provider_name", null);
        valueCollector.putString("family", null);
        valueCollector.putString("subfamily", null);
        valueCollector.putLong("parcel_count", null);
        valueCollector.putDouble("parametric_depth_default", null);
        valueCollector.putDouble("parametric_depth_max", null);
        valueCollector.putDouble("parametric_depth_min", null);
        valueCollector.putDouble("parametric_height_default", null);
        valueCollector.putDouble("parametric_height_max", null);
        valueCollector.putDouble("parametric_height_min", null);
        valueCollector.putDouble("parametric_width_default", null);
        valueCollector.putDouble("parametric_width_max", null);
        valueCollector.putDouble("parametric_width_min", null);
        valueCollector.putDouble("parametric_door_max_width", null);
        valueCollector.putDouble("parametric_door_min_width", null);
        valueCollector.putDouble("workspace_x", null);
        valueCollector.putDouble("workspace_y", null);
        valueCollector.putDouble("workspace_z", null);
        valueCollector.putDouble("workspace_offset_x", null);
        valueCollector.putDouble("workspace_offset_y", null);
        valueCollector.putDouble("workspace_offset_z", null);
        valueCollector.putLong("position", null);
        // Collision status is the one enum column with a value, stored in its server string form.
        valueCollector.putString("collision_status", CollisionStatus.BOX.serverValue());
        return valueCollector;
    }

    /**
     * The furniture id is written as both internal_id and fileable_id, which ties the photo file
     * to that furniture record.
     */
    public static ValueCollector newPhotoFileRecord(long furnitureId, String geometryId) {
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putLong("internal_id", Long.valueOf(furnitureId));
        valueCollector.putString("internal_type", InternalType.HOME_BY_ME.value());
        // The geometry id is joined into a fixed thumbnail URL path by plain string concatenation,
        // with no escaping.
        valueCollector.putString("url", "https://byme.s3-eu-west-1.amazonaws.com/data/geometries/" + geometryId + "/Thumbnails/512.jpg");
        // The size is a fixed number and is not measured from the file.
        valueCollector.putLong("size", 25000L);
        valueCollector.putLong("position", null);
        valueCollector.putString("file_type", "photo");
        valueCollector.putLong("fileable_id", Long.valueOf(furnitureId));
        valueCollector.putString("fileable_type", "furniture");
        // The directory is derived from the same id and the same "photo"/"furniture" strings used
        // in the file_type and fileable_type columns.
        valueCollector.putString("directory", DocumentCache.buildModelFileName(furnitureId, "photo", "furniture"));
        // A single false value marks the file as both not downloaded and not ignored.
        boolean booleanValue = Boolean.FALSE.booleanValue();
        valueCollector.putBoolean("downloaded", Boolean.valueOf(booleanValue));
        valueCollector.putBoolean("ignored", Boolean.valueOf(booleanValue));
        // The wall-clock time in milliseconds when the record is built, so two otherwise equal
        // records can differ here.
        valueCollector.putLong("last_modification", System.currentTimeMillis());
        return valueCollector;
    }

    /**
     * Builds a shade record with only id and catalogId from the caller. Name, reference and
     * surface are null, price is 0.0, and all three boolean columns are false.
     */
    public static ValueCollector newShadeRecord(long id, long catalogId) {
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putLong("_id", Long.valueOf(id));
        valueCollector.putString("name", null);
        valueCollector.putDouble("price", 0.0d);
        valueCollector.putLong("catalog_id", Long.valueOf(catalogId));
        valueCollector.putString("reference", null);
        valueCollector.putDouble("surface", null);
        // Both the opacity style and the rotation style start deactivated, stored as server
        // strings.
        valueCollector.putString("opacity_style", ShadeOpacityStyle.DEACTIVATED.serverValue());
        valueCollector.putString("rotation_style", ShadeRotationStyle.DEACTIVATED.serverValue());
        boolean booleanValue = Boolean.FALSE.booleanValue();
        valueCollector.putBoolean("is_room", Boolean.valueOf(booleanValue));
        // Support packs three booleans into one int with only the middle flag set. Transformation
        // sets the first and third flags, in the order Structure's helpers expect.
        valueCollector.putInt("support", Structure.dbSupportFlagFromBooleans(false, true, false));
        valueCollector.putInt("transformation", Structure.dbTransformationFlagFromBooleans(true, false, true));
        valueCollector.putBoolean("is_shelf", Boolean.valueOf(booleanValue));
        valueCollector.putBoolean("needs_shelf", Boolean.valueOf(booleanValue));
        return valueCollector;
    }

    /**
     * Mirrors the photo builder, but the structure id fills both id columns, the owner type is
     * "structure", and the URL points to the model geometry file.
     */
    public static ValueCollector newModelFileRecord(long structureId, String geometryId) {
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putLong("internal_id", Long.valueOf(structureId));
        valueCollector.putString("internal_type", InternalType.HOME_BY_ME.value());
        valueCollector.putString("url", "https://byme.s3-eu-west-1.amazonaws.com/data/geometries/" + geometryId + "/BM3/Lod_1_std.BM3");
        // A fixed size, larger than the photo record's, not read from the file.
        valueCollector.putLong("size", 500000L);
        valueCollector.putLong("position", null);
        valueCollector.putString("file_type", "model");
        valueCollector.putLong("fileable_id", Long.valueOf(structureId));
        valueCollector.putString("fileable_type", "structure");
        valueCollector.putString("directory", DocumentCache.buildModelFileName(structureId, "model", "structure"));
        boolean booleanValue = Boolean.FALSE.booleanValue();
        valueCollector.putBoolean("downloaded", Boolean.valueOf(booleanValue));
        valueCollector.putBoolean("ignored", Boolean.valueOf(booleanValue));
        valueCollector.putLong("last_modification", System.currentTimeMillis());
        return valueCollector;
    }
}

/*
 * Turns one cursor row and its catalog into a target by filling a shared temp data object and
 * constructing the target from it. The owner and the temp data given at construction must match
 * the mode. The same temp object is reused on every call, and each call overwrites only the fields
 * its layout sets.
 */
package app.loader;

import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.AssemblyTags;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Zone;
import app.db2.InstanceHolder;
import app.db2.RowCursor;
import functions.Producer;
import checks.Checks;
import loaders.ZoneLoader;

/**
 * Builds targets from cursor rows. Mode 0 builds an AssemblyLocation for AccessoryLocationLoader.
 * Any other mode builds a Zone for ZoneLoader.
 */
public final class TargetFactory implements Producer {
    public final int mode;
    public final InstanceHolder owner;
    /**
     * Reused across all produce calls, so any field a mode does not assign keeps its value from
     * the previous row.
     */
    public final BaseTarget.TargetTempData data;

    public TargetFactory(InstanceHolder owner, BaseTarget.TargetTempData data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object produce(Object item1, Object item2) {
        switch (mode) {
            case 0: {
                AccessoryLocationLoader loader = (AccessoryLocationLoader) owner;
                AssemblyLocation.LocationTempData data = (AssemblyLocation.LocationTempData) this.data;
                RowCursor cursor = (RowCursor) item1;
                Catalog master = (Catalog) item2;
                Checks.checkNotNullParameter(loader, "this$0");
                Checks.checkNotNullParameter(data, "$data");
                Checks.checkNotNull(cursor);
                Checks.checkNotNull(master);
                // This layout reads columns 0, 2 to 21 and 24 to 26. Column 1 is not read, and
                // columns 22 and 23 are read by PriceGetter modes 0 and 1 in the same request.
                data.id = cursor.getLong(0);
                // name and internalId are empty strings when the column is missing, whereas
                // guidance, zonesGuidance and configTarget may be null.
                data.name = cursor.getStringOrEmpty(2);
                data.guidance = cursor.getStringOrNull(3);
                data.zonesGuidance = cursor.getStringOrNull(4);
                data.internalId = cursor.getStringOrEmpty(5);
                data.tags = AssemblyTags.tagsFromString(cursor.getStringOrEmpty(6));
                data.position = cursor.getInt(7);
                data.configTarget = cursor.getStringOrNull(8);
                // isVisibleInRecap, isMasterTarget and isLinkedToSimilarTargets use
                // getBooleanOrTrue; the other flags use plain getBoolean.
                data.isVisibleInRecap = cursor.getBooleanOrTrue(9);
                // Locations never link through price categories; the value is fixed and not read
                // from the row.
                data.isLinkedUsingPriceCategories = false;
                // The orientation is parsed from column 10's text, with null passed as the
                // fallback.
                data.orientation = LocationOrientation.fromValue(cursor.getStringOrNull(10), (LocationOrientation) null);
                data.overridable = cursor.getBoolean(11);
                data.filterable = cursor.getBoolean(12);
                data.autoApplyEverywhere = cursor.getBoolean(13);
                data.autoAddOnTheme = cursor.getBoolean(14);
                data.removable = cursor.getBoolean(15);
                data.rotatable = cursor.getBoolean(16);
                data.allowParentRotation = cursor.getBoolean(17);
                data.allowShadePanel = cursor.getBoolean(18);
                data.isMasterTarget = cursor.getBooleanOrTrue(19);
                data.isLinkedToSimilarTargets = cursor.getBooleanOrTrue(20);
                data.autoApplyOnModule = cursor.getBoolean(21);
                data.isMirroringXAxis = cursor.getBoolean(24);
                data.isMirroringYAxis = cursor.getBoolean(25);
                data.isMirroringZAxis = cursor.getBoolean(26);
                data.catalog = master;
                return new AssemblyLocation(data);
            }
            default: {
                // Any mode other than 0 requires a ZoneLoader owner and ZoneTempData, or the
                // cast throws.
                ZoneLoader colorer = (ZoneLoader) owner;
                Zone.ZoneTempData data = (Zone.ZoneTempData) this.data;
                RowCursor cursor = (RowCursor) item1;
                Catalog master = (Catalog) item2;
                Checks.checkNotNullParameter(colorer, "this$0");
                Checks.checkNotNullParameter(data, "$data");
                Checks.checkNotNull(cursor);
                Checks.checkNotNull(master);
                // The zone layout reads columns 0 to 15 in order. It has no orientation, mirroring
                // or per-location flags, and its price-category link is read from column 8.
                data.id = cursor.getLong(0);
                data.name = cursor.getStringOrEmpty(1);
                data.guidance = cursor.getStringOrNull(2);
                data.materialIds = Zone.materialIdsFromString(cursor.getStringOrEmpty(3));
                data.position = cursor.getInt(4);
                data.configTarget = cursor.getStringOrNull(5);
                // Column 6 is taken raw from getValues and cast to Float, so it must hold a Float
                // or null.
                Float increment = (Float) cursor.getValues()[6];
                Float rotationIncrement = null;
                boolean isZero;
                // For example, 0.0 gives a null rotationIncrement, 15.0 stays 15.0 and null stays
                // null; -0.0 also compares equal to 0.0 and becomes null.
                if (increment != null && increment == 0.0F) {
                    isZero = true;
                } else {
                    isZero = false;
                }

                // a zero increment is stored as no increment
                if (!isZero) {
                    rotationIncrement = increment;
                }

                data.rotationIncrement = rotationIncrement;
                data.isVisibleInRecap = cursor.getBooleanOrTrue(7);
                data.isLinkedUsingPriceCategories = cursor.getBoolean(8);
                data.overridable = cursor.getBoolean(9);
                data.filterable = cursor.getBoolean(10);
                data.autoApplyEverywhere = cursor.getBoolean(11);
                data.autoAddOnTheme = cursor.getBoolean(12);
                data.isMasterTarget = cursor.getBooleanOrTrue(13);
                data.isLinkedToSimilarTargets = cursor.getBooleanOrTrue(14);
                data.autoApplyOnModule = cursor.getBoolean(15);
                data.catalog = master;
                return new Zone(data);
            }
        }
    }
}

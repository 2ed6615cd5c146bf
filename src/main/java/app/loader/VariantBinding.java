/*
 * Reads one variant row into a pair of furniture id and FurnitureVariant, taking the variant's
 * catalog from its furniture in the grouped map.
 */
package app.loader;

import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.FurnitureVariant;

import java.util.LinkedHashMap;

import app.android.util.Pair2;
import kotlin.collections.MapsKt;
import app.database3.CursorResultSet;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

public final class VariantBinding extends InstanceHolder {
    public VariantBinding(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }

    public static Pair2 readVariant(CursorResultSet set, LinkedHashMap groupedFurniture) {
        // Column 0 must hold the owning furniture id; a null value fails this check.
        Long id = set.getLongOrNull(0);
        Checks.checkNotNull(id);
        long furnitureId = id;
        boolean mainEnum = set.getBoolean(1);
        // MapsKt.getValue throws a NoSuchElementException when the id is not a key, so every row's
        // furniture must already be in groupedFurniture.
        Catalog containerOwner = ((Furniture) MapsKt.getValue(groupedFurniture, furnitureId)).catalog();
        Checks.checkNotNullExpressionValue(containerOwner, "catalog(...)");
        // Columns 2 to 5 feed the constructor in order, and the column 1 flag is passed last.
        FurnitureVariant variant = new FurnitureVariant(set.getLong(2), containerOwner, set.getString(3), set.getString(4), set.getInt(5), mainEnum);
        return new Pair2(furnitureId, variant);
    }
}

/*
 * Maps one database row to a FurnitureDynamicField by filling the caller's temp data object from
 * columns 0, 1, 3, 4 and 5, then passing it to the constructor.
 */
package loaders;

import com.talrerel.osmose.core.model.objects.server.FurnitureDynamicField;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

import java.util.Objects;

import app.db2.RowCursor;

public final class FurnitureDynamicFieldLoader extends InstanceHolder {
    public FurnitureDynamicFieldLoader(DataLayer instance) {
        super(instance);
    }

    public static FurnitureDynamicField read(RowCursor row,
            FurnitureDynamicField.FurnitureDynamicFieldTempData data) {
        data.id = row.getLong(0);
        Long furnitureId = row.getLongOrNull(1);
        // The furniture id and the dynamic field item id are required: a null in either column
        // throws NullPointerException before any object is built, though earlier fields are
        // already written.
        Objects.requireNonNull(furnitureId);
        data.furnitureId = furnitureId;
        Long dynamicFieldItemId = row.getLongOrNull(3);
        Objects.requireNonNull(dynamicFieldItemId);
        data.dynamicFieldItemId = dynamicFieldItemId;
        data.textValue = row.getStringOrNull(4);
        data.numericValue = row.getDecimalOrNull(5);
        return new FurnitureDynamicField(data);
    }
}

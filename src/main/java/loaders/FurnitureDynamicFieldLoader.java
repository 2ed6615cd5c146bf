package loaders;

import com.talrerel.osmose.core.model.objects.server.FurnitureDynamicField;

import database.BaseLoader;
import database.DatabaseInstance;

import java.util.Objects;

import sql.RowReader;

public final class FurnitureDynamicFieldLoader extends BaseLoader {
    public FurnitureDynamicFieldLoader(DatabaseInstance instance) {
        super(instance);
    }

    /**
     * Reads columns 0, 1, 3, 4 and 5; column 2 is skipped. Text and numeric values may be null.
     */
    public static FurnitureDynamicField read(RowReader row,
            FurnitureDynamicField.FurnitureDynamicFieldTempData data) {
        data.id = row.getLong(0);
        Long furnitureId = row.getNullableLong(1);
        // A null furniture or item id throws NullPointerException here instead of being stored.
        Objects.requireNonNull(furnitureId);
        data.furnitureId = furnitureId;
        Long dynamicFieldItemId = row.getNullableLong(3);
        Objects.requireNonNull(dynamicFieldItemId);
        data.dynamicFieldItemId = dynamicFieldItemId;
        data.textValue = row.getNullableString(4);
        data.numericValue = row.getNullableDouble(5);
        return new FurnitureDynamicField(data);
    }
}

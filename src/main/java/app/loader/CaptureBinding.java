/*
 * Builds one ServerCapture from a result-set row. Columns 0 to 14 fill a caller-supplied temp data
 * object: the parent category is resolved from a map keyed by id, and the catalog comes from
 * catalog data. The documents for the new capture are then loaded through DataAccess.
 */
package app.loader;

import com.talrerel.osmose.core.model.objects.server.Category;
import com.talrerel.osmose.core.model.objects.server.ServerCapture;

import java.util.Map;

import app.database3.CursorResultSet;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

public final class CaptureBinding extends InstanceHolder {
    public CaptureBinding(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }

    /**
     * Each call assigns every field it reads, so one temp object can be reused for many rows.
     */
    public final ServerCapture createCapture(CursorResultSet set, Map groupedCategories, ServerCapture.ServerCaptureTempData data) {
        data.id = set.getLong(0);
        String name = set.getString(1);
        data.name = name;
        data.description = set.getString(2);
        data.catalog = instance.getCatalogData().getCatalog(set.getLong(3));
        data.focalLength = set.getDecimal(4);
        data.sensorHeight = set.getDecimal(5);
        data.positionX = set.getDecimal(6);
        data.positionY = set.getDecimal(7);
        data.positionZ = set.getDecimal(8);
        data.rotationW = set.getDecimal(9);
        data.rotationX = set.getDecimal(10);
        data.rotationY = set.getDecimal(11);
        data.rotationZ = set.getDecimal(12);
        data.position = set.getInt(13);
        // The parent is null when column 14's id is not a key of groupedCategories.
        data.parent = (Category) groupedCategories.get(set.getLong(14));
        ServerCapture capture = new ServerCapture(data);
        DataAccess.getDocumentData().loadDocuments(capture);
        // Parent sorting is turned off whenever the map holds anything other than exactly one
        // category, for example zero or two.
        if (groupedCategories.size() != 1) {
            capture.disableParentSorting();
        }

        return capture;
    }
}

/*
 * Adds ordering and box dimensions to FurnitureModel and is built only through its four-argument
 * constructor, so ids stay -1 and isPrimary stays true.
 */
package furniture.model;

import app.assets5.AssetPath;
import app.assets5.PayloadTask;
import app.util.InnerArray;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;

/**
 * Extends {@link FurnitureModel} with dimensional informations.
 */
public final class SizedModel extends FurnitureModel {
    public InnerArray children2;
    /**
     * Only priority starts at -1; the other counts and sizes start at zero.
     */
    public int priority = -1;
    public int doorPanelCount;
    public int sortIndex;
    public float width, height, depth;

    public SizedModel(final PayloadTask primaryTemplate, final AssetPath secondaryTemplate, final Model3D.Type type, final String label) {
        super(primaryTemplate, secondaryTemplate, type, label);
    }
}

/*
 * Wraps a profile extrusion: the constructor attaches the new object under the given parent and
 * registers a ProfileExtrusionComponent built from the points, width and label.
 */
package cupboard;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.editor.component.ProfileExtrusionComponent;
import app.scene4.AttributedObj;
import app.util.InnerArray;
import vector.Vector32;

public final class ShadedPanel extends AttributedObj {

    public ShadedPanel(final BasicObj parent, final float width, final InnerArray<Vector32> points3d, final String label) {
        super(parent);
        ComponentRegistry.addComponents(this, new ProfileExtrusionComponent(
                        points3d,
                        width,
                        label
                )
        );
    }

}

/*
 * Builds a non-physical, non-selectable scene object that draws a polyline through a list of
 * Vector32 points in one color, using a LineMesh registered as its component.
 */
package app.scene4;

import app.util.InnerArray;
import colors.Color4;
import colors.Colors;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import meshes.LineMesh;
import physics.PhysicMode;
import renderer.ModelInstance2;
import renderer.SceneRenderer;
import vector.Vector32;

public final class LineStripObj extends SimpleObj {
    public static final Color4 defaultColor = Colors.DEFAULT_LINE;

    public LineStripObj(BasicObj parent, Color4 color, InnerArray points) {
        super(parent);
        this.setName("LineStrip");
        this.setPhysicMode(PhysicMode.NO_PHYSIC);
        this.setSelectable(false);
        LineMesh mesh = new LineMesh(0);

        // one segment between each pair of consecutive points
        for(int i = 0; i < points.size - 1; ++i) {
            Vector32 start = (Vector32)points.get(i);
            Vector32 end = (Vector32)points.get(i + 1);
            mesh.addLine(start.x, start.y, start.z, end.x, end.y, end.z, color);
        }

        // This must come first: the next line reads the renderer component without a null check
        // and sets its line width to 20, so it relies on this registration having attached one.
        ComponentRegistry.addComponents(this, mesh);
        ((ModelInstance2)this.getComponent(SceneRenderer.rendererComponentId)).shaderDescription.lineWidth = 20.0F;
    }
}

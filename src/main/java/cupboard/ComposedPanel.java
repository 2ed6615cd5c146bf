/*
 * Builds a composed object that holds up to two extruded rail panels. The front points are used as
 * given. The back points are copied, raised by the height plus an offset, and then used. Each
 * non-empty point set becomes a ShadedPanel child. Once the children exist, the constructor shifts
 * the object by half its width and minus half its height, then snapshots the materials through
 * backupMaterials. setMaterialId later walks each child's scene graph and writes a new material id
 * on every node that has a material. It then snapshots again so the backup matches the new ids.
 */
package cupboard;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Shadable;

import app.scene4.AccessorizedObj;
import app.scene6.MaterialWrapper;
import app.iterables.FilteringIterator;
import java.util.Iterator;
import app.scene6.NodeWrapper;
import scene.SceneNode;
import app.animation2.ModelScene;
import app.material.MaterialAttributes;
import app.util.InnerArray;
import quaternion.Quaternion2;
import vector.Vector32;
import renderer.ModelInstance2;
import renderer.SceneRenderer;

public final class ComposedPanel extends ComposedObj implements Shadable {

    /**
     * Width of the shadable object.
     */
    public final float width;
    /**
     * Raises the back points and, halved, sets the vertical position of the whole object.
     */
    public final float height;
    public final InnerArray<Vector32> frontShades;
    /**
     * Stays null when no back points are given, and then no back panel is created.
     */
    public InnerArray<Vector32> backShades;

    public ComposedPanel(final AccessorizedObj container, final float width, final float height, final InnerArray<Vector32> frontShade, final InnerArray<Vector32> backShade, final String material, Vector32 offset) {
        super(container);
        this.width = width;
        this.height = height;

        if (offset == null) {
            // A null offset means the back points are raised by the height alone.
            offset = new Vector32(0, 0, 0);
        }

        this.frontShades = frontShade;
        if (backShade != null) {
            final Quaternion2 rotation = new Quaternion2();
            // With height 2400 and offset (18,0,0) each point moves by
            // (18, 2400, 0).
            final Vector32 base = new Vector32(0, 1, 0);
            base.scale(height);
            base.translate(offset.x, offset.y, offset.z);

            final InnerArray<Vector32> temp = new InnerArray<>();
            for (final Vector32 v : backShade) {
                // Rotation and translation act on a new Vector32 built from each point, and the
                // results fill a fresh list that becomes backShades.
                final Vector32 vec = new Vector32(v);
                vec.rotate(rotation);
                vec.add(base);
                temp.add(vec);
            }
            this.backShades = temp;
        }

        // The panels attach themselves to this object.
        if (this.frontShades != null && !this.frontShades.isEmpty()) {
            // The front panel is built only when there are front points; an empty or null list
            // creates nothing.
            new ShadedPanel(this, this.width, this.frontShades, material);
        }
        if (this.backShades != null && !this.backShades.isEmpty()) {
            new ShadedPanel(this, this.width, this.backShades, material);
        }
        // Centres the object on its own size: a panel 2400 wide and 2400 high is placed at (1200,
        // -1200, 0).
        this.setPosition(this.width / 2F, -this.height / 2F, 0, false);
        // Must come after the children are created so the snapshot includes the panels' materials.
        this.backupMaterials();
    }

    /**
     * All three Shadable attribute callbacks do nothing for this object.
     */
    @Override
    public void createAttribute(final MaterialAttributes materialAttributes, final Object data) {
    }

    @Override
    public void createAttribute(final String child, final MaterialAttributes a, final Object data) {
    }

    @Override
    public void updateAttribute(final String child, final MaterialAttributes ib, final Object data) {
    }


    /**
     * Sets the material id on every node of the children that has a material.
     *
     * @param key Id
     */
    public void setMaterialId(final String key) {

        for (final BasicObj child : this.getComposedChildren()) {
            if (child != null) {
                // Children without a renderer component are skipped, and the model behind the
                // component is cast to ModelScene to reach its scene graph.
                final ModelInstance2 modelComponent = (ModelInstance2) child.getComponent(SceneRenderer.rendererComponentId);
                if (modelComponent != null) {
                    final NodeWrapper rootNode = ((ModelScene) modelComponent.model).sceneGraph;
                    // hasMaterial filters the traversal from the root node, so only nodes with a
                    // non-null material reach the loop and the cast to MaterialWrapper.
                    final Iterator<SceneNode> iterator = new FilteringIterator(node -> hasMaterial((SceneNode) node), rootNode);
                    while (iterator.hasNext()) {
                        final SceneNode currentNode = iterator.next();
                        final MaterialWrapper material = (MaterialWrapper) currentNode.getMaterial();
                        material.material.id = key;
                    }
                }
            }
        }
        // Snapshots again so the backup holds the new id rather than the old one.
        this.backupMaterials();
    }

    /**
     * Matches node with material data
     *
     * @param node The node to be tested.
     *
     * @return True if the node has material data false otherwise
     */
    private static boolean hasMaterial(final SceneNode node) {
        return node.getMaterial() != null;
    }

}

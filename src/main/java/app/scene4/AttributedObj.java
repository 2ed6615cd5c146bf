/*
 * Base for scene objects whose attribute values live on their renderer component, a ModelInstance2
 * fetched by SceneRenderer.rendererComponentId. Each method asks that instance for an
 * AttributeEntry through findTexture with a name and the MaterialAttributes, then sets the value
 * on the entry it finds. When the object has no renderer component, every method returns without
 * doing anything.
 */
package app.scene4;

import app.material.MaterialAttributes;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Shadable;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import renderer.ModelInstance2;
import renderer.SceneRenderer;
import app.model.AttributeEntry;

import java.util.Iterator;

public abstract class AttributedObj extends SimpleObj implements Shadable {
    @Override
    public void createAttribute(MaterialAttributes attributes, Object value) {
        ModelInstance2 instance = (ModelInstance2)this.getComponent(SceneRenderer.rendererComponentId);
        if (instance != null) {
            // The value is set on every model filter name. A name with no matching attribute
            // is skipped, as in updateAttribute.
            Iterator iterator = instance.getModelFilter().iterator();

            while(iterator.hasNext()) {
                String name = (String)iterator.next();
                AttributeEntry attribute = instance.findTexture(name, attributes);
                if (attribute != null) {
                    attribute.setValue(value);
                }
            }

        }
    }

    @Override
    public void updateAttribute(String name, MaterialAttributes attributes, Object value) {
        ModelInstance2 instance = (ModelInstance2)this.getComponent(SceneRenderer.rendererComponentId);
        if (instance != null) {
            // Only the single given name is looked up, unlike the name-less createAttribute, which
            // walks the whole model filter.
            AttributeEntry attribute = instance.findTexture(name, attributes);
            if (attribute != null) {
                attribute.setValue(value);
            }

        }
    }

    @Override
    public void createAttribute(String name, MaterialAttributes attributes, Object value) {
        ModelInstance2 instance = (ModelInstance2)this.getComponent(SceneRenderer.rendererComponentId);
        if (instance != null) {
            // The body is the same as updateAttribute, so creating and updating one named
            // attribute have the same effect here.
            AttributeEntry attribute = instance.findTexture(name, attributes);
            if (attribute != null) {
                attribute.setValue(value);
            }
        }

    }

    /**
     * Protected, so only subclasses are built; the parent is handed straight to SimpleObj.
     */
    protected AttributedObj(BasicObj parent) {
        super(parent);
    }
}

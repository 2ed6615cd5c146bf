/*
 * Base for screen-space label groups: subclasses set texts through setLabels and place labels each
 * frame through layoutLabels, while a tweened text scale arrives through TweenTarget and both
 * bounds queries return fresh default shapes.
 */
package app.labels;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.render4.OutlineRenderSystem;

import app.scene7.AnimatedComponent;

import app.visualization.rendering.SwitchFunctions;

import collision2.OrientedBox;
import collision2.WorldHull;

import java.util.Iterator;

import cameras.Renderable2;

import tween.TweenTarget;

/**
 * Group of text labels laid out in screen space.
 */
public abstract class LabelGroup
extends ComposedObj
implements TweenTarget {
    public LabelGroup() {
        super(null);
        // Registers the filtered children with the outline render system
        Iterator iterator = this.filter(new SwitchFunctions(24)).iterator();
        // The loop runs before any subclass constructor body, so labels a subclass creates
        // afterwards are not reached here; TextLabel attaches the same render type id in its own
        // constructor.
        while (iterator.hasNext()) {
            ComponentRegistry.addComponents((SimpleObj)iterator.next(), new ComponentId(OutlineRenderSystem.renderTypeId));
        }
    }

    /**
     * True only for SimpleObj instances, and false for null, as instanceof gives.
     */
    public static boolean isSimpleObject(BasicObj basicObj) {
        return isSimple(basicObj);
    }

    private static boolean isSimple(BasicObj basicObj) {
        return basicObj instanceof SimpleObj;
    }

    /**
     * Both bounds queries build a new default box or hull on each call, not one computed from the
     * label positions.
     */
    @Override
    public final OrientedBox getObjectBoundingBox() {
        return new OrientedBox();
    }

    @Override
    public final WorldHull getWorldHull() {
        return new WorldHull();
    }

    public abstract void setLabels(String first, String second, String third, String suffix);

    public abstract void layoutLabels(Renderable2 camera, AnimatedComponent component);
}

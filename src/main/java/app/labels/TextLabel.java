/*
 * Scene object that renders one text. The constructor builds a TextModel inside a PaddedGroup and
 * attaches a text component plus the outline render type id, and textBounds turns the renderable
 * component's position and size into a rectangle that the label groups use for placement.
 */
package app.labels;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;

import app.render4.OutlineRenderSystem;
import app.render2.ColoredSprite;

import actors.PaddedGroup;

import geometry.RectBounds;

import geometry.Point2D;

import ui.TextModel;

import labelmodels.LabelModel;

import renderer.SceneRenderer;

import ui.widgets.TextComponent;

import physics.PhysicMode;

/**
 * Scene object displaying a text.
 */
public final class TextLabel
extends SimpleObj {
    public final TextModel text;

    public TextLabel(BasicObj parent, LabelModel labelModel) {
        super(parent);
        // Labels are not selectable and take no part in physics.
        this.setSelectable(false);
        this.setName("Text2D");
        this.setPhysicMode(PhysicMode.NO_PHYSIC);
        this.setPhysicalSupport(false);
        PaddedGroup paddedGroup = new PaddedGroup(null);
        this.text = new TextModel(paddedGroup, (ColoredSprite) labelModel);
        this.text.setPosition(0.0f, 0.0f);
        this.text.setText("");
        ComponentRegistry.addComponents(this, new TextComponent(paddedGroup));
        ComponentRegistry.addComponents(this, new ComponentId(OutlineRenderSystem.renderTypeId));
    }

    public final RectBounds textBounds() {
        RenderableComponent renderableComponent = (RenderableComponent)this.getComponent(EditionRenderComponent.typeId);
        Point2D position = renderableComponent.bounds;
        Point2D size = renderableComponent.getBounds();
        // The component's position is the rectangle's centre: position (100, 50) with size (40,
        // 20) yields x 80, y 40, width 40, height 20.
        return new RectBounds(position.x - size.x / 2.0f, position.y - size.y / 2.0f, size.x, size.y);
    }

    public final void setText(String value) {
        this.text.setText(value);
    }

    @Override
    public final void addNewComponent(Component component) {
        super.addNewComponent(component);
        // Only the scene renderer's component and the edition render component are initialised on
        // attach; any other type is just stored by the superclass call.
        if (component.getTypeId() != SceneRenderer.rendererComponentId) if (component.getTypeId() != EditionRenderComponent.typeId) return;
        component.initialize();
    }

    /**
     * Show and hide are overridden to do nothing for this object.
     */
    @Override
    public final void show() {
    }

    @Override
    public final void hide() {
    }
}

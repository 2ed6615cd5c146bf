/*
 * Builder handed to the component registry that creates one kind of component for each integer
 * code; ShadeComponent registers itself with code 0.
 */
package app.visualization.objects;

import app.render4.OutlineRenderSystem;
import app.render4.ToolsComponent;
import app.scene.base.MainScene;
import app.scene2.SceneObjects;
import app.selection.render.SelectionRenderSystem;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import component.ModelComponent;
import cursors.Cursor;
import effects.EffectComponentType;
import app.events.EventBus;
import interaction.InteractionComponentType;
import overlay.OverlayComponentType;
import renderer.SceneRenderer;
import tween.TweenComponent;
import widgets.IconWidgetType;
import widgets.LabelWidgetType;
import widgets.PanelWidgetType;

/**
 * Builds the component type selected by {@code componentType}.
 */
public final class ComponentFactory2 implements ComponentBuilder {
    /**
     * Code fixed at construction; build switches on it each time the registry asks for a
     * component.
     */
    public final int componentType;

    public ComponentFactory2(int componentType) {
        this.componentType = componentType;
    }

    @Override
    public final com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 build(final ComponentRegistry registry) {
        // Codes 0, 1 and 7 call factory methods that take the registry; the other codes construct
        // their component directly without it.
        switch (this.componentType) {
            case 0:
                return ShadeComponent.create(registry);
            case 1:
                return ToolsComponent.createComponent(registry);
            case 2:
                return new OutlineRenderSystem();
            case 3:
                return new TweenComponent();
            case 4:
                return new SceneObjects();
            case 5:
                return new MainScene();
            case 6:
                return new EventBus();
            case 7:
                return InteractionComponentType.create(registry);
            case 8:
                return new ModelComponent();
            case 9:
                return new SceneRenderer();
            case 10:
                return new OverlayComponentType();
            case 11:
                return new LabelWidgetType();
            case 12:
                return new IconWidgetType();
            case 13:
                return new PanelWidgetType();
            case 14:
                return new SelectionRenderSystem();
            case 16:
                return new Cursor();
            // There is no case 15, so 15, any code of 17 or above, and negative codes all fall
            // through to EffectComponentType.
            default:
                return new EffectComponentType();
        }
    }
}

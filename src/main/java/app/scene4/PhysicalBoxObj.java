/*
 * Box object built in one of two ways. Given a parent and a color, it stores a color copy with
 * alpha 0.7. Given an IconInfo, it becomes a screen icon: it loads the icon path as an Atlas
 * without mipmaps, attaches an IconComponent and places the render component 5 units in from the
 * right edge at y 5. It then starts disabled and registers two BoxListener objects, code 1 on the
 * EventBus and code 0 with EventHub as a selection observer. The kind field records which
 * constructor ran, and remove reads it.
 */
package app.scene4;

import app.assets5.AssetPath;
import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import textures.Atlas;
import colors.Color4;
import colors.Colors;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import app.hub.EventHub;
import app.events.EventBus;
import game.core.PlatformInfo;
import geometry.Point2D;
import objects3d.BoxListener;
import objects3d.IconInfo;
import app.events.SelectionObserver;
import overlay.IconComponent;
import app.params.TextureParams;

public final class PhysicalBoxObj extends SimpleObj {

    // 1 when built from an icon, 0 when built from a parent and a color
    public int kind;
    /**
     * Holds a Color4 for kind 0 and the IconInfo for kind 1, so its runtime type follows kind.
     */
    public final Object material;
    /**
     * Set only for kind 1, to the code 0 BoxListener that the constructor adds to EventHub and
     * remove takes back out.
     */
    public Object listener;

    public PhysicalBoxObj(BasicObj parent) {
        this(parent, Colors.DEFAULT_BOX);
    }

    public PhysicalBoxObj(BasicObj parent, Color4 material) {
        super(parent);
        this.kind = 0;
        this.material = material.copy();
        ((Color4)this.material).a = 0.7F;
    }

    public PhysicalBoxObj(IconInfo icon) {
        super((BasicObj)null);
        this.kind = 1;
        this.listener = new BoxListener(this, 0);
        this.material = icon;
        PlatformInfo platform = com.bumptech.glide.AppHelpers.gameApp.d;
        this.setSelectable(false);
        TextureParams params = new TextureParams();
        params.mipmaps = false;
        AssetPath path = new AssetPath(icon.path, params, Atlas.class, true);
        IconComponent iconComponent = new IconComponent(path);
        iconComponent.placement = icon.placement;
        ComponentRegistry.addComponents(this, iconComponent);
        RenderableComponent renderable = (RenderableComponent)this.getComponent(EditionRenderComponent.typeId);
        if (renderable != null) {
            // Example: on a screen 1080 wide, an icon 64 wide gets x = 1080 - 64 - 5 = 1011.
            Point2D bounds = renderable.getBounds();
            // keep a 5 unit margin from the right edge of the screen
            renderable.setPosition(platform.getWidth() - bounds.x - 5.0F, 5.0F);
        }

        // The icon starts hidden by disabling its render component; a later call with true shows
        // it.
        this.setComponentEnabled(false);
        ((EventBus)ComponentRegistry.findFactoryById(EventBus.typeId)).subscribe(new BoxListener(this, 1));
        // The cast requires the BoxListener to be a SelectionObserver; remove unregisters this
        // same instance.
        EventHub.instance.addObserver((SelectionObserver)this.listener);
    }

    /**
     * Does nothing when no component with EditionRenderComponent.typeId is attached.
     */
    public final void setComponentEnabled(boolean enabled) {
        RenderableComponent renderable = (RenderableComponent)this.getComponent(EditionRenderComponent.typeId);
        if (renderable != null) {
            if (enabled) {
                renderable.enabled = true;
            } else {
                renderable.enabled = false;
            }

        }
    }

    @Override
    public final void remove() {
        super.remove();
        // Kind 0 objects never register with EventHub, so only kind 1 unregisters its listener.
        if (this.kind == 1) {
            EventHub.instance.removeObserver((SelectionObserver)this.listener);
        }
    }
}

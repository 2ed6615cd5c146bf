/*
 * One listener class does two jobs, chosen by kind when it is made.
 */
package objects3d;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import app.events.ModeEvent;
import app.events.SelectionObserver;
import app.scene4.PhysicalBoxObj;
import geometry.Point2D;

/**
 * The icon box's listeners. Kind 0: told of the viewport's new size, keeps the icon 5 units from
 * the right edge and from the top. Kind 1: told of the scene's mode events, shows the icon while
 * the camera is placed for a screenshot and hides it again once the camera is put back.
 */
public final class BoxListener implements SelectionObserver {
    public final PhysicalBoxObj box;
    public final int kind;

    public BoxListener(final PhysicalBoxObj box, final int kind) {
        this.box = box;
        this.kind = kind;
    }

    @Override
    public void onUpdate(final Object value) {
        if (kind == 0) {
            final Point2D size = (Point2D) value;
            final RenderableComponent renderable = (RenderableComponent) box.getComponent(EditionRenderComponent.typeId);
            if (renderable != null) {
                // The icon's x is the width minus the bounds' x minus 5: a width of 1080 and a
                // bounds x of 64 give 1011. Without a render component, nothing moves.
                renderable.setPosition(size.x - renderable.getBounds().x - 5.0F, 5.0F);
            }
        } else if (value instanceof ModeEvent && ((ModeEvent) value).valid) {
            // The component's enabled state follows the event's restore flag.
            box.setComponentEnabled(((ModeEvent) value).restore);
        }
    }
}

/*
 * Base for drawable editor components. Each belongs to the render factory's type and keeps an
 * enabled flag that gates both draw passes and a position stored in bounds. register hands out one
 * bit mask per name.
 */
package app.editor.components;

import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import geometry.Point2D;
import view.Renderer;

public abstract class RenderableComponent implements Component {
    public final Point2D bounds = new Point2D(0f, 0f);
    public boolean enabled = true;

    /**
     * @param name    Name of the component.
     * @param handler Build logic
     * @return Raw bitwise mask.
     */
    public static long register(String name, CartId handler) {
        InnerArray registry = EditionRenderComponent.registry;
        long result;
        // A new name gets the next free bit, so the first three names get 1, 2 and 4. A name
        // already present returns its existing bit, and the handler passed in is ignored.
        int index = registry.indexOf(name);
        if (index < 0) {
            result = 1L << registry.size;
            registry.add(name);
            EditionRenderComponent.handlers.put(result, handler);
        } else {
            result = 1L << index;
        }
        return result;
    }

    @Override
    public final int getTypeId() {
        return EditionRenderComponent.typeId;
    }

    @Override
    public void dispose() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract HitResult2 findAt(float x, float y);

    public abstract Point2D getBounds();

    /**
     * Only bounds is written here; getBounds is abstract, so each subclass decides whether it
     * returns this point.
     */
    public void setPosition(float x, float y) {
        bounds.x = x;
        bounds.y = y;
    }

    public abstract void render(Renderer renderer);

    public abstract void renderOverlay(Renderer renderer);

    @Override
    public final void enable() {
        this.enabled = true;
    }

    @Override
    public final void disable() {
        this.enabled = false;
    }
}

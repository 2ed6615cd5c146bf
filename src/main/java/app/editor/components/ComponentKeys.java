/*
 * The private constructor is never called, so the class only carries constants.
 */
package app.editor.components;

/** Ids of the edition components an object holds. */
public final class ComponentKeys {
    /** The object's edition drawing (RenderableComponent). */
    public static final int RENDERABLE = EditionRenderComponent.typeId;

    private ComponentKeys() {
    }
}

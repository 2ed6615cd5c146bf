/*
 * Exposes the scene renderer's component id as a static int that cannot be instantiated.
 */
package renderer;

/** The renderer component of a scene object (a {@link ModelInstance2}), by its registered type id. */
public final class RendererComponent {
    public static final int typeId = SceneRenderer.rendererComponentId;

    private RendererComponent() {
    }
}

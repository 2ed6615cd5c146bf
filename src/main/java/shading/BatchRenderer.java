package shading;

/**
 * The renderer of the backgrounds and frame passes (model batch and its shader passes), as a
 * service of the 3D view.
 */
public interface BatchRenderer {
}

package view;

/**
 * The 2D renderer of the 3D view (shapes and sprites in screen space), as a service of the view.
 */
public interface Renderer {
}

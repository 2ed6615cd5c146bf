package scene;

/** What a scene node knows of its extent, for picking and layout. */
public interface NodeBounds {
}

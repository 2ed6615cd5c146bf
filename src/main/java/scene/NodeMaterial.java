package scene;

/** The material a scene node is drawn with. */
public interface NodeMaterial {
}

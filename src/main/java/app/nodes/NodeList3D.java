package app.nodes;

import scene.SceneNode;

/** The node tree of a loaded model, searched node by node (its root is the model's scene graph). */
public interface NodeList3D extends SceneNode {
}

/*
 * Describes one node of a model: its id, local translation, rotation and scale, the parts it draws
 * and its child nodes, plus a text dump of all of these.
 */
package app.inner;

import app.util.InnerArray;
import quaternion.Quaternion2;
import vector.Vector32;

public final class InnerNode {

  public final InnerArray children;
  public final InnerArray nodeParts;
  public final Vector32 translation;
  public final Vector32 scale;
  public final Quaternion2 rotation;
  public String id;

  public InnerNode() {

    // Zero translation and unit scale leave positions unchanged until set; the rotation starts as
    // Quaternion2's default.
    this.translation = new Vector32(0.0f, 0.0f, 0.0f);
    this.rotation = new Quaternion2();
    this.scale = new Vector32(1.0f, 1.0f, 1.0f);
    this.nodeParts = new InnerArray();
    this.children = new InnerArray();
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Node id : " + this.id + "\n");
    sb.append(
        "Translation : "
            + this.translation.x
            + " :: "
            + this.translation.y
            + " :: "
            + this.translation.z
            + "\n");
    sb.append(
        "Rotation : "
            + this.rotation.x
            + " :: "
            + this.rotation.y
            + " :: "
            + this.rotation.z
            + " :: "
            + this.rotation.w
            + "\n");
    sb.append(
        "Scale : "
            + this.scale.x
            + " :: "
            + this.scale.y
            + " :: "
            + this.scale.z
            + "\n");
    sb.append("Node Parts : \n");
    // Each part supplies its own text, which ends with a newline.
    for (final var nodePart : this.nodeParts) {
      sb.append(nodePart.toString());
    }
    sb.append("Children ids : \n");
    // Children are cast to InnerNode, so anything else in the list throws a ClassCastException
    // here.
    for (final Object child : this.children) {
      // Only child ids are printed, so the dump never descends into the children's own data.
      sb.append("    ->" + ((InnerNode) child).id + "\n");
    }
    sb.append("\n");
    return sb.toString();
  }
}

package app.inner;

import java.util.HashMap;

/** Data of a node part: the ids of its material and mesh, and its bones. */
public final class InnerNodePart {

  public String materialId;
  public String meshId;

  /**
   * Bones are not included in toString.
   */
  public HashMap bones;

  public InnerNodePart() {}

  @Override
  public final String toString() {
    // Only the two ids are printed, one line per part.
    final StringBuilder sb = new StringBuilder();
    sb.append("Node Part : materialId = " + this.materialId + " :: " + "meshId = " + this.meshId);
    sb.append("\n");
    return sb.toString();
  }
}

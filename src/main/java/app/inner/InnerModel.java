/*
 * Gathers a converted model's meshes, materials and nodes under the asset request it was built
 * for. addMesh and addNode scan the existing list and reject an item whose id equals one already
 * held, so ids stay unique within each list, while materials are appended with no check. toString
 * prints the version, then meshes, materials and nodes in that order, each through its own
 * toString, separated by banner lines.
 */
package app.inner;

import resource.LoadedAsset;
import app.assets5.AssetRequest;
import app.util.InnerArray;
import builder.ModelBuilder;

public class InnerModel implements ModelBuilder, LoadedAsset {

  /** The meshes of this model. */
  public final InnerArray<InnerMesh> meshes = new InnerArray<>();

  /** The materials of this model. */
  public final InnerArray materials = new InnerArray();

  /** The nodes of this model. */
  public final InnerArray nodes = new InnerArray();

  public final InnerArray attachments = new InnerArray();
  /**
   * Printed together with majorVersion as "major::minor", e.g. 1 and 2 give "1::2".
   */
  public int minorVersion;
  public int majorVersion;

  public final AssetRequest name;

  public InnerModel(final AssetRequest name) {
    // Holds a new AssetRequest built from the given one rather than the caller's instance.
    this.name = new AssetRequest(name);
  }

  /** Add materials to this model. */
  public final void addMaterials(final InnerArray materials) {
    this.materials.addIterable(materials);
  }

  /** Add a mesh to this model; its id must not be used by another mesh. */
  public final void addMesh(final InnerMesh mesh) {
    // Linear scan comparing ids with equals, so adding n meshes costs O(n²) comparisons in total.
    for (final Object item : this.meshes) {
      final InnerMesh otherMesh = (InnerMesh) item;
      if (otherMesh.id.equals(mesh.id)) {
        throw new IllegalArgumentException("Mesh with id '" + otherMesh.id + "' already in model " +
        this.name.path);
      }
    }
    // Reached only when no id matched, so a rejected duplicate leaves the list unchanged.
    this.meshes.add(mesh);
  }

  /** Add a node to this model; its id must not be used by another node. */
  public final void addNode(final InnerNode node) {
    // Same uniqueness rule as addMesh, applied to node ids.
    for (final Object item : this.nodes) {
      final InnerNode innerNode = (InnerNode) item;
      if (innerNode.id.equals(node.id)) {
        throw new IllegalArgumentException("Node with id '" + innerNode.id + "' already in model " +
        this.name.path);
      }
    }
    this.nodes.add(node);
  }

  @Override
  public final String toString() {

    final StringBuilder sb = new StringBuilder();
    sb.append("Content of the " + this.name.path + " Converted InnerModel data : \n");
    sb.append("   -> Version : " + this.majorVersion + "::" + this.minorVersion + "\n");
    sb.append(
        "/********************************************************************************/\n");
    // The count comes from the array's size field, matching the number of entries the loop below
    // prints.
    sb.append("   Number of Meshes : " + this.meshes.size + "\n");
    for (final var mesh : this.meshes) {
      sb.append(mesh.toString());
    }
    sb.append(
        "/********************************************************************************/\n");
    sb.append("   Number of Materials : " + this.materials.size + "\n");
    for (final var mat : this.materials) {
      sb.append(mat.toString());
    }
    sb.append(
        "/********************************************************************************/\n");
    sb.append("   Number of Nodes : " + this.nodes.size + "\n");
    for (final var node : this.nodes) {
      sb.append(node.toString());
    }
    return sb.toString();
  }
}

/*
 * Holds one mesh's id, vertex attributes, flat float vertex array and parts, and renders them as
 * readable text for inspection.
 */
package app.inner;

import app.util.InnerArray;

public final class InnerMesh {
  public VertexAttribute2[] attributes;
  public String id;
  public float[] vertices;
  public InnerArray<MeshPart2> parts;

  public InnerMesh() {}

  @Override
  public final String toString() {

    final StringBuilder sb = new StringBuilder();
    sb.append("Content of the Mesh : " + this.id + "\n");
    sb.append("Attribute of the Mesh :\n");
    int size = 0;
    for (final var attr : this.attributes) {
      size += attr.components;
      sb.append(attr.toString());
    }
    // Each vertex takes as many floats as its attributes' components added up, e.g. attributes of
    // 3 and 2 components over 500 floats report 100 vertices.
    sb.append("    Number of Vertices managed : " + (this.vertices.length / size) + "\n");
    // Only the first 50 floats are printed; a length of exactly 50 takes the else branch and gets
    // a trailing "....".
    if (this.vertices.length < 50) {
      sb.append("Vertices : \n");
      for (final float vertice : this.vertices) {
        sb.append(vertice + "::");
      }
    } else {
      sb.append("Vertices : \n");
      for (int i = 0; i < 50; i++) {
        sb.append(this.vertices[i] + "::");
      }
      sb.append("....");
    }
    sb.append("\nMesh Parts : \n");
    for (final var meshpart : this.parts) {
      sb.append(meshpart.toString());
      sb.append("\n");
    }

    return sb.toString();
  }
}

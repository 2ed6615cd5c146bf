/*
 * Turns an ARCore plane's boundary polygon into a flat triangle mesh. The polygon floats are
 * triangulated with libGDX's Delaunay triangulator, the index triples are copied into an int
 * array, and each point becomes an (x, 0, z) vertex in millimeters. The indices refer to points in
 * polygon order, which is also vertex order.
 */
package app.ar.tracking;

import com.badlogic.gdx.math.DelaunayTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.google.ar.core.Plane;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import core.CartId;
import vector.Vector32;

public final class PlaneTriangulation {
  public final float[] vertices;
  public final int[] triangleIndices;
  public final int vertexCount;
  public final int triangleCount;

  public PlaneTriangulation(String name, Plane plane, CartId device) {
    FloatBuffer p = plane.getPolygon();
    ((Buffer)p).rewind();
    int polygonSize = p.capacity();
    float[] polygonVertices = new float[polygonSize];
    p.get(polygonVertices);
    ShortArray triangleStrip = new DelaunayTriangulator().computeTriangles(polygonVertices, false);
    int index;
    this.triangleCount = triangleStrip.size / 3;
    this.triangleIndices = new int[triangleStrip.size];

    for(index = 0; index < triangleStrip.size; ++index) {
      this.triangleIndices[index] = triangleStrip.get(index);
    }

    // Example: 8 polygon floats give 4 vertices and 12 vertex floats.
    this.vertexCount = polygonSize / 2;
    this.vertices = new float[this.vertexCount * 3];
    index = 0;

    // polygon points are (x, z) pairs in meters; store them as millimeter (x, 0, z) vertices
    for(int offset = 0; index < this.vertexCount; offset += 2) {
      Vector32 pos = new Vector32(polygonVertices[offset], 0.0F, polygonVertices[offset + 1]);
      int base = index * 3;
      float[] target = this.vertices;
      target[base] = pos.x * 1000.0F;
      target[base + 1] = 0.0F;
      target[base + 2] = pos.z * 1000.0F;
      ++index;
    }

  }
}

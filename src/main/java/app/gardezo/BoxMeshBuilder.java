/*
 * Implements NodeBuilder for a box mesh. It passes the node to Strings2.requireNull, then sets up
 * a libGDX MeshBuilder with its own vertex layout and opens a triangle part named box3D.
 */
package app.gardezo;

import app.assets2.NodeBuilder;
import app.bounds.BoundedNode;
import app.text.Strings2;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

import java.util.Objects;

public final class BoxMeshBuilder implements NodeBuilder {

  @Override
  public final void build(final BoundedNode wallNode, final ModelBuilder builder) {
    Strings2.requireNull(wallNode);
    final MeshBuilder meshBuilder = new MeshBuilder();
    // The layout holds position, normal, binormal, tangent and one UV set, plus a generic
    // three-float attribute aliased a_alignedNormal. A shader drawing this mesh has to declare
    // attributes under these same aliases.
    final VertexAttributes vertexAttributes = new VertexAttributes(new VertexAttribute[] {
        VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.Binormal(), VertexAttribute.Tangent(), VertexAttribute.TexCoords(0),
        new VertexAttribute(VertexAttributes.Usage.Generic, 3, "a_alignedNormal")
    });
    // begin has to run before part; the part uses the same GL_TRIANGLES mode as the mesh.
    meshBuilder.begin(vertexAttributes, GL20.GL_TRIANGLES);
    meshBuilder.part("box3D", GL20.GL_TRIANGLES);
    Objects.requireNonNull(null);
  }
}

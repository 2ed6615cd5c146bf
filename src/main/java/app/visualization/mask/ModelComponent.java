/*
 * Describes a detected plane's mesh as geometry for the scene renderer. createModel hands the
 * renderer a named task that carries the mesh data. addTo casts the part it is given to mesh data
 * and builds one triangle part from it. Both methods read the same mesh fields: material colour,
 * attributes, vertices and counts.
 */
package app.visualization.mask;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import mesh.MeshData;
import renderer.Geometry;
import shapes.Describable;

import java.util.Arrays;

/** Asks the scene renderer for the model of a detected plane: its raw mesh, in its colour. */
public final class ModelComponent extends Geometry {
  public final MeshData meshData;
  public final int kind;

  public ModelComponent(final MeshData meshData, final int kind) {
    this.meshData = meshData;
    this.kind = kind;
  }

  @Override
  public AssetRequest createModel(final ComponentContainer2 container) {
    // Every instance asks for a model under the same task name and differs only by the mesh it
    // carries.
    return new NamedTask("PlaneMesh", meshData);
  }

  /** Adds the mesh's vertices and indices in use as one part, coloured and blended by its colour. */
  public static void addTo(final Describable part, final ModelBuilder builder) {
    final MeshData mesh = (MeshData) part;
    // The mesh's material colour becomes the diffuse colour.
    final Material material = new Material(ColorAttribute.createDiffuse(mesh.material));
    // Blending is added only when the colour's alpha is below 1, with the alpha as the opacity. An
    // opaque mesh stays unblended.
    if (mesh.material.a < 1.0f) {
      material.set(new BlendingAttribute(mesh.material.a));
    }
    final MeshPartBuilder meshPart = builder.part("mesh", GL20.GL_TRIANGLES, mesh.attributes, material);
    // Only the used prefix of each array is passed on. For example, vertexCount 4 keeps 12 floats
    // and indexCount 6 keeps 6 indices.
    meshPart.addMesh(Arrays.copyOf(mesh.vertices, mesh.vertexCount * 3), Arrays.copyOf(mesh.indices, mesh.indexCount));
  }
}

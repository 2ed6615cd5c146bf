/*
 * Builds one model from the nodes of several scenes. For each node, MeshMerger.collectParts fills
 * a map whose keys are used as Material and whose values are lists of PlacedMesh. Each material's
 * list is then merged into as few meshes as the vertex limit allows. Each merged mesh gets its own
 * node, mesh part and material entry. The result is wrapped in a ModelBundle, registered with the
 * draw context from the given pool, and its asset request is returned.
 */
package app.model;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import java.util.HashMap;
import java.util.Map;

import app.animation2.ModelBundle;
import app.animation2.ModelScene;
import app.assets5.AssetRequest;
import app.mesh.PlacedMesh;
import app.mesh.MeshMerger;
import app.util.InnerArray;
import builder.ModelBuilder;
import app.modeldata.ModelData;
import app.drawing.DrawContextRegistry;
import drawing.DrawContext;
import ids.IdAlphabet;
import math.Matrix42;
import renderer.Renderer;
import inject.BaseModule;
import sources.MeshSource;

/**
 * A model composed of the meshes of several models, merged by material.
 */
public final class ModelMerger extends Renderer implements ModelBuilder {

  /** The models whose meshes are merged. */
  public final InnerArray sources = new InnerArray();

  /** A matrix applied to all the models on top of their own transform. */
  public final Matrix42 placement = new Matrix42();

  public ModelMerger() {}

  @Override
  public final AssetRequest buildModel(final ComponentContainer2 pool) {
    // Creates the mesh merger service before collecting the meshes.
    final MeshMerger meshMerger =
        (MeshMerger)
                    ((BaseModule) com.bumptech.glide.AppHelpers.createService(BaseModule.class))
                        .factories.get(MeshSource.class)
                .create();
    // Filled by collectParts, keyed by material, each value a list of PlacedMesh merged below.
    final HashMap meshesByMaterial = new HashMap<>();

    final Matrix4 matrix = new Matrix4();
    for (final Object entry : this.sources) {
      final ModelScene scene = (ModelScene) entry;
      for (final Node node : scene.instance.nodes) {
        // The one Matrix4 is overwritten by set for every node, so each call gets placement times
        // that scene's instance transform with nothing left over from the previous node.
        MeshMerger.collectParts(
            node, matrix.set(this.placement.values).mul(scene.instance.transform), meshesByMaterial);
      }
    }
    /*
     * Create merged meshes.
     */
    final Model model = new Model();
    final InnerArray auxiliary = new InnerArray();
    for (final Object item : meshesByMaterial.entrySet()) {
      final Map.Entry entry = (Map.Entry) item;
      final InnerArray meshes = (InnerArray) entry.getValue();
      final int nMesh = meshes.size;
      // Cleared for every material so meshes merged for the previous material are not added again.
      auxiliary.clear();

      // offset is the index of the first mesh in the current batch, meshesToBeMerged its length,
      // verticesLoaded its running vertex total.
      int meshesToBeMerged = 0, verticesLoaded = 0, offset = 0;
      for (int i = 0; i < nMesh; i++) {
        final var entity = (PlacedMesh) meshes.get(i);
        final int verticesNumber = entity.part.mesh.getNumVertices();
        verticesLoaded += verticesNumber;
        // A batch grows while its total stays at or below 32767. E.g. meshes of 20000, 15000 and
        // 10000 vertices: 35000 overflows, so [0,1) is merged, and the last two (25000) form the
        // next batch.
        if (verticesLoaded <= 32767) {
          meshesToBeMerged++;
        } else {
          auxiliary.add(MeshMerger.mergeMeshes(meshes, offset, meshesToBeMerged));

          offset += meshesToBeMerged;
          // The mesh that overflowed becomes the first member of the new batch rather than being
          // dropped.
          meshesToBeMerged = 1;
          verticesLoaded = verticesNumber;
        }
      }
      // Flushes the last batch, which the loop never merges itself.
      auxiliary.add(MeshMerger.mergeMeshes(meshes, offset, meshesToBeMerged));

      for (final Mesh mesh : (Iterable<Mesh>) auxiliary) {
        final Material material = (Material) entry.getKey();
        // Each part spans all indices of its merged mesh, from 0, drawn as triangles.
        final MeshPart meshPart =
            new MeshPart("compressedMesh", mesh, 0, mesh.getNumIndices(), GL20.GL_TRIANGLES);
        final Node node = new Node();
        final NodePart nodePart = new NodePart(meshPart, material);

        model.nodes.add(node);
        model.meshes.add(mesh);
        // The same material is added once per merged mesh, so a material split into several
        // batches appears several times.
        model.materials.add(material);
        model.meshParts.add(meshPart);
        node.parts.add(nodePart);
      }
    }

    final ModelBundle bundle =
      new ModelBundle(
        model,
        new AssetRequest(ModelData.class, IdAlphabet.toId("MergedModel"), true),
        false
      );

    ((DrawContext) pool.getComponent(DrawContextRegistry.typeId))
        .register(bundle.request, bundle);
    return bundle.request;
  }
}

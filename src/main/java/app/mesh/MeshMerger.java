/*
 * Combines libGDX mesh parts into shared meshes. collectParts walks a node tree, pairs each mesh
 * part with its world transform and groups parts whose materials match apart from texture
 * attributes. mergeMeshes bakes a range of such placed parts into one static mesh, with
 * transformed positions and directions and rebased indices. Both methods overwrite the static
 * scratch vector and matrix, so their calls must not run concurrently.
 */
package app.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import app.util.InnerArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.badlogic.gdx.graphics.g3d.Material;

import sources.MeshSource;

public final class MeshMerger
implements MeshSource {
    /**
     * Scratch values shared by both static methods; each use overwrites them.
     */
    public static final Vector3 tmpVector;
    public static final Matrix4 tmpMatrix;

    /**
     * Merges {@code count} placed parts starting at {@code start} into one mesh,
     * transforming positions and direction attributes by each part's transform.
     */
    public static Mesh mergeMeshes(app.util.InnerArray parts, int start, int count) {
        // The first pass sums vertex and index totals over parts start through start + count - 1,
        // so both arrays can be sized once.
        int indexCount = 0;
        int vertexCount = 0;
        int partIndex = start;
        while (true) {
            if (partIndex >= start + count) break;
            vertexCount += ((PlacedMesh)parts.get(partIndex)).part.mesh.getNumVertices();
            indexCount += ((PlacedMesh)parts.get(partIndex)).part.mesh.getNumIndices();
            ++partIndex;
        }
        short[] indices = new short[indexCount];
        // getVertexSize is in bytes and a float takes 4, so a 32-byte layout holds 8 floats per
        // vertex; every part is taken to share the layout of the list's first part.
        float[] vertices = new float[vertexCount * ((PlacedMesh)parts.get(0)).part.mesh.getVertexSize() / 4];
        // vertexOffset counts merged vertices so far and is added to each copied index; as a
        // short, totals beyond 32767 wrap.
        short vertexOffset = 0;
        int indexOffset = 0;
        int index = start;
        while (index < start + count) {
            PlacedMesh placedMesh = (PlacedMesh)parts.get(index);
            int numIndices = placedMesh.part.mesh.getNumIndices();
            MeshPart meshPart = placedMesh.part;
            int numVertices = meshPart.mesh.getNumVertices();
            int sourceVertexCount = meshPart.mesh.getNumVertices();
            float[] sourceVertices = new float[sourceVertexCount * meshPart.mesh.getVertexSize() / 4];
            meshPart.mesh.getVertices(sourceVertices);
            VertexAttributes vertexAttributes = meshPart.mesh.getVertexAttributes();
            // Clearing the translation lets direction attributes be rotated and scaled without
            // being moved.
            tmpMatrix.set(placedMesh.transform).setTranslation(0.0f, 0.0f, 0.0f);
            int vertex = 0;
            while (vertex < numVertices) {
                // Offsets are in floats: with 8 floats per vertex, vertex 2 of a part that follows
                // 4 earlier vertices is read from 16 and written at 8 * 6 = 48.
                int targetOffset = vertexAttributes.vertexSize * (vertexOffset + vertex) / 4;
                int sourceOffset = vertexAttributes.vertexSize * vertex / 4;
                int attributeOffset = 0;
                for (VertexAttribute vertexAttribute : vertexAttributes) {
                    int component;
                    // Attributes outside this usage mask are copied unchanged
                    if ((vertexAttribute.usage & 0x1A9L) == 0L) {
                        component = 0;
                        while (component < vertexAttribute.numComponents) {
                            vertices[targetOffset + attributeOffset + component] = sourceVertices[sourceOffset + attributeOffset + component];
                            ++component;
                        }
                        attributeOffset += vertexAttribute.numComponents;
                        continue;
                    }
                    // Masked attributes are read as three floats; usage bit 1, libGDX's Position,
                    // gets the full transform including translation, and the others get tmpMatrix.
                    tmpVector.set(sourceVertices[sourceOffset + attributeOffset], sourceVertices[sourceOffset + attributeOffset + 1], sourceVertices[sourceOffset + attributeOffset + 2]);
                    if ((vertexAttribute.usage & 1) == 0) {
                        tmpVector.mul(tmpMatrix);
                    } else {
                        tmpVector.mul(placedMesh.transform);
                    }
                    // Normalized attributes are renormalised after the transform, since scaling
                    // changes their length.
                    if (vertexAttribute.normalized) {
                        tmpVector.nor();
                    }
                    vertices[targetOffset + attributeOffset] = tmpVector.x;
                    vertices[targetOffset + attributeOffset + 1] = tmpVector.y;
                    vertices[targetOffset + attributeOffset + 2] = tmpVector.z;
                    attributeOffset += 3;
                }
                ++vertex;
            }
            short[] sourceIndices = new short[numIndices];
            meshPart.mesh.getIndices(sourceIndices);
            int i = 0;
            while (i < numIndices) {
                // Indices are rebased onto the merged vertex array: in a part following 4
                // vertices, index 0 becomes 4.
                indices[indexOffset + i] = (short)(vertexOffset + sourceIndices[i]);
                ++i;
            }
            vertexOffset = (short)(vertexOffset + meshPart.mesh.getNumVertices());
            indexOffset += numIndices;
            ++index;
        }
        Mesh mesh = new Mesh(true, vertexCount, indexCount, ((PlacedMesh)parts.get(0)).part.mesh.getVertexAttributes());
        mesh.setIndices(indices, 0, indices.length);
        mesh.setVertices(vertices, 0, vertices.length);
        return mesh;
    }

    public static void collectParts(Node node, Matrix4 transform, HashMap groups) {
        // Parts get transform × node.globalTransform; children receive the same transform because
        // libGDX's globalTransform already includes the ancestors.
        tmpMatrix.set(node.globalTransform);
        tmpMatrix.mulLeft(transform);
        for (NodePart nodePart : node.parts) {
            PlacedMesh placedMesh = new PlacedMesh(nodePart.meshPart, tmpMatrix);
            Material material = nodePart.material;
            Material match = null;
            for (Material candidate : (Set<Material>)groups.keySet()) {
                // A candidate with a different id or attribute count never matches, and when
                // several groups match, the last one iterated wins.
                boolean same;
                // Materials match when all non-texture attributes are equal
                if (candidate.id.equals(material.id) && candidate.size() == material.size()) {
                    Iterator<Attribute> iterator = candidate.iterator();
                    same = true;
                    while (iterator.hasNext()) {
                        Attribute attribute = iterator.next();
                        if (!TextureAttribute.is(attribute.type)) {
                            same &= attribute.equals((Object)material.get(attribute.type));
                        }
                    }
                } else {
                    same = false;
                }
                if (same) {
                    match = candidate;
                }
            }
            if (match != null) {
                ((app.util.InnerArray)groups.get(match)).add(placedMesh);
                continue;
            }
            // With no match, a new group holding this part is stored under the part's own
            // material.
            app.util.InnerArray group = new app.util.InnerArray(placedMesh);
            groups.put(nodePart.material, group);
        }
        for (Node child : node.getChildren()) {
            MeshMerger.collectParts(child, transform, groups);
        }
    }

    static {
        tmpVector = new Vector3();
        tmpMatrix = new Matrix4();
    }
}

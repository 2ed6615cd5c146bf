/*
 * Converts a parsed model into a libGDX Model held in a ModelBundle. buildModel runs in a fixed
 * order: buildMeshes creates GPU meshes and fills meshPartsByGroup, addMaterials fills
 * materialsById, and buildNodes looks parts and materials up in both while filling
 * nodeMaterialIds, so nodes cannot be built first. Node world and bone transforms are then
 * computed, and applyTextureOverrides reads nodeMaterialIds to copy UV scale regions into the
 * bundle. Each mesh gains an attribute holding, per vertex, the normalized average normal of all
 * vertices at that position. The three maps are per-call scratch state, cleared on success or
 * failure.
 */
package app.asset.loader;

import app.helpers.AppUtils;
import app.assets.ResourceFactory;
import app.animation2.ModelBundle;
import app.inner.InnerMesh;
import app.inner.InnerModel;
import app.inner.InnerNode;
import app.inner.InnerNodePart;
import app.inner.MeshPart2;
import app.inner.PrimitiveKind;
import app.inner.VertexAttribute2;
import app.material.Material2;
import app.material.MaterialType;
import app.util.InnerArray;
import com.badlogic.gdx.graphics.GL20;
import context.AssetContext;
import errors.AssetException;
import cupboard.CupboardException;
import geometry.Point2D;
import material.OpacityBlendingAttribute;
import materialset.AssetMaterial;
import math.Matrix42;
import resource.LoadedAsset;
import quaternion.Quaternion2;
import vector.Vector32;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.Buffer;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ModelConverter implements ResourceFactory {
    /**
     * Maps each source mesh part id to the list of MeshPartBinding objects built for it; an empty
     * list is registered per id before any binding is added.
     */
    public final HashMap meshPartsByGroup = new HashMap();
    /**
     * Maps a material id to the AssetMaterial built for it, so buildNode can attach materials to
     * node parts.
     */
    public final HashMap materialsById = new HashMap();
    /**
     * Maps a node part's mesh id to the id of its material; a later part with the same mesh id
     * overwrites the earlier entry.
     */
    public final HashMap nodeMaterialIds = new HashMap();

    @Override
    public LoadedAsset apply(Object obj, AssetContext ctx) {    
        final InnerModel model  = (InnerModel)obj;    
        return this.buildModel(model, ctx);
    }

    public final ModelBundle buildModel(InnerModel model, AssetContext ctx) {
        try {
            final ModelBundle bundle = new ModelBundle(new Model(), model.name, model.majorVersion == 255);
            final Model output = bundle.model;
            this.buildMeshes(model.meshes, bundle);
            this.addMaterials(model.materials, ctx, model.majorVersion, bundle);
            this.buildNodes(model.nodes, bundle);

            // World transforms of every node are computed first, because bone transforms read the
            // global transforms of bone nodes that may sit anywhere in the hierarchy.
            Iterator<Node> iterator = output.nodes.iterator();
            while (iterator.hasNext()) {
                iterator.next().calculateTransforms(true);
            }   
   
            iterator = output.nodes.iterator();
            while (iterator.hasNext()) {
                iterator.next().calculateBoneTransforms(true);
            }     
          
            this.applyTextureOverrides(bundle);
            return bundle;
        } catch (AssetException e) {
            // Any AssetException from the passes, including an invalid node, is rethrown wrapped
            // with the model and code 1.
            throw new CupboardException(model, e, 1);
        } finally {
            // Clearing in finally keeps entries from one model out of the next call on the same
            // converter.
            this.nodeMaterialIds.clear();
            this.meshPartsByGroup.clear();
            this.materialsById.clear();
        }
    }

    /**
     * For every mesh id used by a node, takes the source data of the first binding in its group
     * and, when it has a UV scale, stores that region under the material id; with several meshes
     * on one material, the one visited last in map order wins.
     */
    public final void applyTextureOverrides(ModelBundle bundle) {
        Iterator<Map.Entry<String, String>> iterator2 = this.nodeMaterialIds.entrySet().iterator();
        while (iterator2.hasNext()) {
            Map.Entry<String, String> entry = iterator2.next();
            String materialId = entry.getValue();
            String groupId = entry.getKey() ;
            InnerArray parts = (InnerArray) this.meshPartsByGroup.get(groupId);
            MeshPart2 source = ((MeshPartBinding) parts.get(0)).partData;

            if (source != null) {
                Point2D region = source.uvScale;
                if (region != null) {
                    bundle.regions.put(materialId, region);
                }
            }
        }
    }

    /**
     * For each source mesh, splits its parts into interleaved meshes, then builds one GPU mesh per
     * interleaved mesh with an extra averaged-normal attribute, a shared index buffer and one
     * MeshPart per part, all registered with the model.
     */
    public final void buildMeshes(InnerArray innerArray, ModelBundle bundle) {
        Iterator<InnerMesh> iterator = innerArray.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            InnerMesh mesh = iterator.next();
            Iterator<MeshPart2> iterator2 = mesh.parts.iterator();
         
            while (iterator2.hasNext()) {
                // An empty binding list is registered per part id; adding bindings later only
                // finds a list when the split parts carry ids registered here.
                this.meshPartsByGroup.put(iterator2.next().id, new InnerArray());
            }
            InnerArray interleavedMeshes = new InnerArray();
            // The stride is the sum of component counts, so position 3, normal 3 and one UV set 2
            // give 8 floats per vertex.
            int stride = 0;
           
            for (VertexAttribute2 vertexAttribute2 : mesh.attributes) {
                stride += vertexAttribute2.numComponents;
            }
            Iterator<MeshPart2> iterator4 = mesh.parts.iterator();
            while (iterator4.hasNext()) {
                com.bumptech.glide.DataHelpers.splitMeshPart(mesh, iterator4.next(), stride, interleavedMeshes);
            }
      
            Iterator interleavedMeshesIterator = interleavedMeshes.iterator();
            while (interleavedMeshesIterator.hasNext()) {   
                InnerMesh interleavedMesh = (InnerMesh)interleavedMeshesIterator.next();
                VertexAttribute[] attributes = new VertexAttribute[interleavedMesh.attributes.length];
                for (int i = 0; i < interleavedMesh.attributes.length; i++) {
                    VertexAttribute2 vaData = interleavedMesh.attributes[i];
                    // Each usage is translated to the matching libGDX attribute; texture
                    // coordinates and bone weights keep their unit index.
                    switch (vaData.usage) {
                        case VertexAttributes.Usage.Position:
                            attributes[i] = VertexAttribute.Position();
                            break;
                        case VertexAttributes.Usage.ColorUnpacked:
                            attributes[i] = VertexAttribute.ColorUnpacked();
                            break;
                        case VertexAttributes.Usage.ColorPacked:
                            attributes[i] = VertexAttribute.ColorPacked();
                            break;
                        case VertexAttributes.Usage.Normal:
                            attributes[i] = VertexAttribute.Normal();
                            break;
                        case VertexAttributes.Usage.TextureCoordinates:
                            attributes[i] = VertexAttribute.TexCoords(vaData.unit);
                            break;
                        case VertexAttributes.Usage.BoneWeight:
                            attributes[i] = VertexAttribute.BoneWeight(vaData.unit);
                            break;
                        case VertexAttributes.Usage.Tangent:
                            attributes[i] = VertexAttribute.Tangent();
                            break;
                        case VertexAttributes.Usage.BiNormal:
                            attributes[i] = VertexAttribute.Binormal();
                            break;
                    }
                }

                VertexAttribute[] attributes2 = new VertexAttribute[interleavedMesh.attributes.length +1];
          
                int attributeCount = attributes.length ;

                System.arraycopy(attributes, 0, attributes2, 0, attributeCount);
              
                // One extra three-float generic attribute is appended to hold the averaged
                // normal.
                attributes2[attributeCount] = new VertexAttribute(VertexAttributes.Usage.Generic,3, "a_alignedNormal") ;

                final VertexAttributes inputAttributes = new VertexAttributes(attributes);
                final VertexAttributes outAttributes = new VertexAttributes(attributes2);

                // vertexSize is in bytes and each component is counted as a 4-byte float, so
                // dividing by 4 gives floats per vertex; with the 8-float layout above the new
                // stride is 11 and the generic attribute occupies floats 8 to 10.
                int oldFormatStride = inputAttributes.vertexSize / 4;
                int newFormatStride = outAttributes.vertexSize / 4;
                int vertexFloats = interleavedMesh.vertices.length;
                // The vertex count comes from the old layout, for example 80 floats at stride 8
                // give 10 vertices; icount sums the indices of every part because one index buffer
                // holds them all.
                int vcount = vertexFloats / oldFormatStride;
                int icount = 0;

                Iterator<MeshPart2> iterator5 = interleavedMesh.parts.iterator();
                while (iterator5.hasNext()) {
                    icount += iterator5.next().indices.length;
                }
               
                // Each vertex is copied into a wider slot; its trailing three floats stay zero
                // until the averaging loop fills them.
                float[] tmpBuffer = new float[vcount * newFormatStride];
                for (int v = 0; v < vcount; v++) {
                    System.arraycopy(interleavedMesh.vertices, v * oldFormatStride, tmpBuffer, v * newFormatStride, oldFormatStride);
                }
                
                // Static mesh sized for vcount vertices and icount indices in the widened layout.
                final Mesh mesh2 = new Mesh(true, vcount, icount, outAttributes);

                // Keys are vertex numbers stored as shorts; sorting them instead of the vertex
                // data leaves tmpBuffer in its original order.
                Short[] keys = new Short[vcount] ;

                for (int v = 0; v < vcount; v++) {
                    keys[v] = (short)v ;
                }
                
                // Each coordinate of the reference point lies between 0 and 1000, and a fresh
                // point is drawn for every interleaved mesh.
                Vector32 rayVec = new Vector32(((float) Math.random()),((float) Math.random()),((float) Math.random()));
                rayVec.scale(1000);

                // Order vertices by distance to a random far point so equal positions end up next to each other
                kotlin.collections.ArraysKt.sortWith(keys, (Comparator<Short>) (o1, o2) -> {
                    // getOffset returns offsets in floats, matching the float indexing of
                    // tmpBuffer.
                    int index1 = o1.intValue() * newFormatStride;
                    int offset1 = outAttributes.getOffset(VertexAttributes.Usage.Position) + index1;
                    int index2 = o2.intValue() * newFormatStride;
                    int offset2 = outAttributes.getOffset(VertexAttributes.Usage.Position) + index2;

                    float x1 = tmpBuffer[offset1];
                    float y1 = tmpBuffer[offset1 + 1];
                    float depth1 = tmpBuffer[offset1 + 2];
                  
                    tmpV1.set(x1, y1, depth1);

                    float x2 = tmpBuffer[offset2];
                    float y2 = tmpBuffer[offset2 + 1];
                    float depth2 = tmpBuffer[offset2 + 2];
                  
                    tmpV2.set(x2, y2, depth2);
                  
                    // tmpV1 and tmpV2 are the shared static scratch vectors, overwritten on every
                    // comparison and reused by the averaging loop below.
                    tmpV1.sub(rayVec.x, rayVec.y, rayVec.z);
                    float dist1 = tmpV1.len();

                    tmpV2.sub(rayVec.x, rayVec.y, rayVec.z);
                    float dist2 = tmpV2.len();
                  
                    return Float.compare(dist1, dist2);
                } , 0, keys.length);

                // Vertices sharing a position get their averaged normal written to a_alignedNormal
                int next;
                // Each pass handles one run of sorted keys, from i up to but not including next,
                // and the following pass starts where that run ended.
                for (int i = 0; i < vcount; i = next) {
                    int vertexIndex = keys[i].intValue() * newFormatStride;
                    int positionOffset = outAttributes.getOffset(VertexAttributes.Usage.Position) + vertexIndex;
                  
                    float x = tmpBuffer[positionOffset];
                    float y = tmpBuffer[positionOffset + 1];
                    float depth = tmpBuffer[positionOffset + 2];
                  
                    tmpV1.set(x, y, depth);

                    // A run grows while the next sorted vertex lies within 0.001 of the run's
                    // first vertex and stops at the first one farther away, so a vertex at another
                    // position sorting between two matching ones splits them into separate runs.
                    for (next = i + 1; next < vcount; next++) {
                        int otherIndex = keys[next].intValue() * newFormatStride;
                        int otherOffset = outAttributes.getOffset(VertexAttributes.Usage.Position) + otherIndex;
                  
                        float xx = tmpBuffer[otherOffset];
                        float yy = tmpBuffer[otherOffset + 1];
                        float zz = tmpBuffer[otherOffset + 2];
                  
                        tmpV2.set(xx, yy, zz);

                        if (Math.abs(tmpV1.dst(tmpV2)) >= 0.001f) {
                            break;
                        }
                    }

                    // The run's normals are summed and normalized, for example (1,0,0) and (0,1,0)
                    // give about (0.707,0.707,0), and the result goes to the generic attribute of
                    // every vertex in the run; a lone vertex gets its own normalized normal.
                    tmpV1.setZero();

                    for (int j = i; j < next; j++) {
                        int base = keys[j] * newFormatStride;
                        int offset = outAttributes.getOffset(VertexAttributes.Usage.Normal) + base;
                        float x3 = tmpBuffer[offset] ;
                        float y3 = tmpBuffer[offset + 1];
                        float z3 = tmpBuffer[offset + 2] ;
                        tmpV1.add(x3,y3,z3);
                    }
                
                    tmpV1.normalize();

                    for (int j = i; j < next; j++) {
                        int base = keys[j] * newFormatStride;
                        int offset = outAttributes.getOffset(VertexAttributes.Usage.Generic) + base;
                        tmpBuffer[offset] = tmpV1.x;
                        tmpBuffer[offset + 1] = tmpV1.y;
                        tmpBuffer[offset + 2]= tmpV1.z;
                    }
                }

                // All widened vertex data is copied into the mesh's vertex buffer starting at
                // position 0.
                BufferUtils.copy(tmpBuffer, mesh2.getVerticesBuffer(), tmpBuffer.length, 0);

                ((Buffer) mesh2.getIndicesBuffer()).clear();
                // offset counts indices already written, so parts of 6 and 3 indices get offsets 0
                // and 6 in the shared index buffer.
                int offset = 0;
                Iterator<MeshPart2> it = interleavedMesh.parts.iterator();
                Model output = bundle.model;

                while (it.hasNext()) {
                    MeshPart2 meshPart2 = it.next();
                    MeshPart meshPart = new MeshPart();
                    meshPart.id = meshPart2.id;
                    PrimitiveKind kind = meshPart2.kind;
                    int primitiveType;
                    // Primitive kinds not listed fall back to points.
                    switch (kind) {
                        case LINE:
                            primitiveType = GL20.GL_LINES;
                            break;
                        case TRIANGLE:
                            primitiveType = GL20.GL_TRIANGLES;
                            break;
                        case LINE_STRIP:
                            primitiveType = GL20.GL_LINE_STRIP;
                            break;
                        case LINE_LOOP:
                            primitiveType = GL20.GL_LINE_LOOP;
                            break;
                        case TRIANGLE_STRIP:
                            primitiveType = GL20.GL_TRIANGLE_STRIP;
                            break;
                        case TRIANGLE_FAN:
                            primitiveType = GL20.GL_TRIANGLE_FAN;
                            break;
                        default:
                            primitiveType = GL20.GL_POINTS;
                            break;
                    }
                    meshPart.primitiveType = primitiveType;
                    meshPart.offset = offset;
                    meshPart.size = meshPart2.indices.length;
                    meshPart.mesh = mesh2;
                  
                    int[] indices = meshPart2.indices ;
                    for (int index : indices) {
                        // Indices are narrowed to 16-bit shorts as they are written.
                        mesh2.getIndicesBuffer().put((short) index);
                    }
                    offset += meshPart.size;
                    output.meshParts.add(meshPart);
                    // Every binding goes into the group of meshPart2.
                    InnerArray binds2 = (InnerArray) this.meshPartsByGroup.get(meshPart2.id);
                    MeshPartBinding bind = new MeshPartBinding(meshPart, meshPart2);
                    binds2.add(bind);
                }
                ((Buffer) mesh2.getIndicesBuffer()).position(0);
              
                // Bounds are recomputed for every mesh part in the model, including those from
                // earlier meshes.
                for (MeshPart part : output.meshParts) {
                    part.update() ;
                }  
          
                output.meshes.add(mesh2);
                // The model takes ownership of the mesh, so disposing the model frees it.
                output.manageDisposable(mesh2);
            }
        }
    }

    /**
     * Builds one libGDX node and its children recursively; translation, rotation and scale are
     * copied only when present, otherwise the Node defaults stay.
     */
    public final Node buildNode(InnerNode innerNode, ObjectMap map) {
        Quaternion2 quat = innerNode.rotation;
        Node node = new Node();
        node.id = innerNode.id;
        Vector32 vec = innerNode.translation;
        if (vec != null) {
            node.translation.set(new float[]{vec.x, vec.y, vec.z});
        }
        if (quat != null) {
            node.rotation.set(quat.x, quat.y, quat.z, quat.w);
        }
        Vector32 vec2 = innerNode.scale;
        if (vec2 != null) {
            node.scale.set(new float[]{vec2.x, vec2.y, vec2.z});
        }
        InnerArray parts = innerNode.nodeParts;
        if (parts != null) {
            Iterator<InnerNodePart> iterator = parts.iterator();
            while (iterator.hasNext()) {               
              
                InnerNodePart part = iterator.next();
                InnerArray parts2;
                // Both the mesh group and the material must already exist, which is why meshes and
                // materials are built before nodes; if either is missing an AssetException names
                // this node.
                if (part.meshId != null) {
                    parts2 = (InnerArray) this.meshPartsByGroup.get(part.meshId);
                } else {
                    parts2 = null;
                }
                Material material = null;
                if (part.materialId != null) {
                    material =  ((Material) this.materialsById.get(part.materialId)) ;
                }
                if (parts2 == null || material == null) {
                    throw new AssetException(ModelConverter.class, "Invalid node : " + node.id);
                }

                Iterator<MeshPartBinding> iterator3 = parts2.iterator();

                // One NodePart is created per binding in the mesh group, all sharing the same
                // material; the bone map, when present, is kept per NodePart for buildNodes.
                while (iterator3.hasNext()) {
                
                    MeshPartBinding binding = iterator3.next();
                    NodePart nodePart = new NodePart();
                    nodePart.meshPart = binding.meshPart ;
                    nodePart.material = material;
                    node.parts.add(nodePart);
                    HashMap bones = part.bones;
                    if (bones != null) {
                        map.put(nodePart, bones);
                    }
                }                
              
                // Records the material this mesh id was drawn with, for applyTextureOverrides.
                this.nodeMaterialIds.put(part.meshId, material.id);
            }
        }
        if (!(innerNode.children == null)) {
            Iterator<InnerNode> iterator4 = innerNode.children.iterator();
            while (iterator4.hasNext()) {
                // Children share the same bone map, so bones from the whole tree are collected.
                node.addChild(buildNode(iterator4.next(), map));
            }
        }
        return node;
    }

    /**
     * Builds every root node first and only then resolves bones, since a bone id may name any node
     * in the finished hierarchy.
     */
    public final void buildNodes(InnerArray innerNodes, ModelBundle bundle) {
        ObjectMap map = new ObjectMap();
        Model output = bundle.model;
        map.clear();     

        Iterator<InnerNode> iterator = innerNodes.iterator();
        while (iterator.hasNext()) {           
            InnerNode innerNode = iterator.next();
            output.nodes.add(buildNode(innerNode, map));
        }
       
        Iterator<ObjectMap.Entry> iterator2 = map.iterator();
        while (iterator2.hasNext()) {
         
            ObjectMap.Entry entry = iterator2.next();
            // The inverse bind map is created if absent and emptied before filling, so each
            // NodePart holds only the bones from its own source map.
            if (((NodePart) entry.key).invBoneBindTransforms == null) {
                ((NodePart) entry.key).invBoneBindTransforms = new ArrayMap<>(Node.class, Matrix4.class);
            }
            ((NodePart) entry.key).invBoneBindTransforms.clear();
             
            // Each bone id is looked up through the model's node search and paired with the
            // inverse of its stored bind matrix.
            Iterator<Map.Entry<String, Matrix42>> it = ((HashMap) entry.value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Matrix42> boneEntry = it.next();
                ((NodePart) entry.key).invBoneBindTransforms.put(output.getNode(boneEntry.getKey()), new Matrix4((boneEntry.getValue()).values).inv());
            }
        }
    }

    /**
     * Creates one AssetMaterial per source material, identified by its first id, and adds it to
     * the model and to materialsById; a duplicate id replaces the earlier map entry while both
     * stay in the model's list.
     */
    public final void addMaterials(final InnerArray materials, final AssetContext assCtx, final int majorVersion, final ModelBundle bundle) {
        final Iterator<Material2> iterator = materials.iterator();
        while (iterator.hasNext()) {
            final Material2 material = iterator.next();
            final Model model = bundle.model;    
            final String assetName = bundle.request.name ;

            final AssetMaterial mat = new AssetMaterial(material.ids.get(0));
            mat.assetName = assetName;

            // PBR materials receive the model's major version, all others a fixed 1.
            if (material.type == MaterialType.PBR) {
                com.bumptech.glide.AppHelpers.applyPbrMaterial(material, assCtx, mat, majorVersion);
            }
            else {
                AppUtils.applyMaterial(material, assCtx, mat, 1) ;      
            }             

            // The material with id "Material__Shadow" additionally gets an opacity blending
            // attribute built from null.
            if(mat.id.equals("Material__Shadow")) {
                 mat.set(new OpacityBlendingAttribute(null)) ;
            }

            model.materials.add(mat);
            this.materialsById.put(mat.id, mat);
        }
    }

    /**
     * Scratch vectors shared by every converter instance, used by the vertex sort comparator and
     * the normal averaging loop.
     */
    public static final Vector32 tmpV1 = new Vector32(0, 0, 0);
    public static final Vector32 tmpV2 = new Vector32(0, 0, 0);
}

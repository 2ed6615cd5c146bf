/*
 * Builds an in-memory model from a JSON scene whose header, binaries, buffers, geometries, vertex
 * layouts, materials and nodes are indexed lists. loadModel must run first. It reads the header
 * into unit and up, records the binary sources, and turns every Mesh3D node into meshes stored in
 * the meshes map under that node's position in the nodes array. loadRootNode then walks the Node3D
 * tree from the root entry through parseNode, which looks child indexes up in that same map to
 * attach node parts. Finally it reorients the root by the up axis.
 */
package gltf;

import com.badlogic.gdx.graphics.VertexAttributes;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import app.gltf.JsonMaterialLoader;
import app.inner.InnerMesh;
import app.inner.InnerModel;
import app.inner.InnerNode;
import app.inner.InnerNodePart;
import app.inner.MeshPart2;
import app.inner.PrimitiveKind;
import app.inner.VertexAttribute2;
import app.text.Strings2;
import app.util.InnerArray;
import errors.LoaderException;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;
import app.asset.BinaryLoaderParams;
import quaternion.Quaternion2;
import vector.Vector32;

public final class G3djLoader extends AbstractModelLoader {
    /**
     * Axis read from the header's upAxis in loadModel; it stays null when the document has no
     * header.
     */
    public Vector32 up;
    /**
     * Length unit from the header; parseNode scales node translations by it.
     */
    public ModelUnit unit;
    /**
     * Keyed by a Mesh3D node's position in the nodes array (boxed as an Integer) and valued by the
     * InnerArray of meshes built from that node's geometries. loadModel fills it and parseNode
     * reads it.
     */
    public final HashMap meshes = new HashMap();

    public G3djLoader(JsonMaterialLoader materialProvider, BinaryLoaderParams assetParam, JsonObject root) {
        super(materialProvider, assetParam, root);
    }

    @Override
    public final void loadMeshes(InnerModel model, JsonObject root, InnerNode parentNode) {
    }

    /**
     * Only a root whose type is Node3D becomes a node; otherwise the model gets no node at all.
     * The root index defaults to 0. The rotation built from up and the Y axis is multiplied onto
     * the parsed root only, so its whole subtree is reoriented once. Needs loadModel to have set
     * up, unit and meshes beforehand.
     */
    @Override
    public final void loadRootNode(InnerModel model) {
        JsonObject root = (JsonObject) this.json;
        JsonArray nodes = root.get("nodes").asArray();
        int rootNodeIndex = root.getInt("root", 0);
        if (nodes != null) {
            JsonValue rootNode = nodes.get(rootNodeIndex);
            if (rootNode.asObject().getString("type", "").equals("Node3D")) {
                InnerNode node = parseNode(rootNode.asObject(), root, this.unit, this.meshes);
                Quaternion2 rootRotation = new Quaternion2();
                rootRotation.setFromCross(this.up, Vector32.Y);
                node.rotation.mul(rootRotation);
                model.addNode(node);
            }
        }
    }

    /**
     * Builds a node from its transform, then resolves each entry of children as an index into the
     * nodes array. Node3D entries recurse, and any other entry is taken as a mesh node whose
     * meshes were stored under that same index. Recursion is depth first, and children keep their
     * array order.
     */
    public static InnerNode parseNode(JsonObject nodeJson, JsonObject root, ModelUnit unit, HashMap meshes) {
        InnerNode node = new InnerNode();
        node.id = nodeJson.getString("name", "NoName");
        AbstractModelLoader.applyTransform(node, nodeJson);
        // Only ordinals 1 and 2 change the translation, multiplying it by 1000 and by 25.4; every
        // other unit leaves it as read. Example: a translation of (1, 0, 2) under ordinal 2
        // becomes (25.4, 0, 50.8). Rotation and scale are not touched.
        switch (unit.ordinal()) {
            case 1:
                node.translation.scale(1000.0f);
                break;
            case 2:
                node.translation.scale(25.4f);
                break;
        }
        JsonArray childrenNodesID = nodeJson.get("children").asArray();
        if (childrenNodesID != null) {
            // With more than one child, each mesh child gets its own wrapping node so sibling
            // meshes stay apart. With a single child, its meshes are attached to this node itself.
            boolean multimesh = childrenNodesID.size() > 1;
            Iterator it = childrenNodesID.iterator();
            while (it.hasNext()) {
                JsonValue child = (JsonValue) it.next();
                JsonValue childNode = root.get("nodes").asArray().get(child.asInt());
                boolean isNode = childNode.asObject().getString("type", "").equals("Node3D");
                if (isNode) {
                    InnerNode subNode = parseNode(childNode.asObject(), root, unit, meshes);
                    node.children.add(subNode);
                } else {
                    // The child's own value is the key. This works because loadModel keyed meshes
                    // by the same position in the nodes array: child 5, for example, finds the
                    // meshes of the Mesh3D node at nodes[5].
                    int meshIndex = child.asInt();
                    InnerArray innerMesh = (InnerArray) meshes.get(meshIndex);
                    if (multimesh) {
                        // The wrapper id is built from "nodeMesh" and the child index, so
                        // different mesh children get different ids.
                        String id = Strings2.appendInt("nodeMesh", meshIndex);
                        InnerNode subNode2 = new InnerNode();
                        subNode2.id = id;
                        addMeshes(subNode2, innerMesh);
                        node.children.add(subNode2);
                    } else {
                        addMeshes(node, innerMesh);
                    }
                }
            }
        }
        return node;
    }

    /**
     * Turns each part of the mesh into a node part that uses the part's id as both its mesh id and
     * its material id. loadModel builds part ids from the material, so one string serves for both.
     * A mesh with no parts adds nothing.
     */
    public static void addNodeParts(InnerNode node, InnerMesh mesh) {
        String id = mesh.id;
        if (!mesh.parts.isEmpty()) {
            Iterator it = mesh.parts.iterator();
            while (it.hasNext()) {
                MeshPart2 part = (MeshPart2) it.next();
                InnerNodePart nodePart = new InnerNodePart();
                nodePart.meshId = part.id;
                nodePart.materialId = part.id;
                node.nodeParts.add(nodePart);
            }
        }
    }

    /**
     * Fills the model from the document in a fixed order: header, then the binary list, then one
     * mesh per geometry of every Mesh3D node. Only then does it hand over to the base loadModel,
     * so the meshes map and the binaries are ready before that runs. An unknown unit, up axis,
     * primitive mode or vertex attribute stops loading with a LoaderException.
     */
    @Override
    public final void loadModel(InnerModel model) {
        JsonObject root = (JsonObject) this.json;
        JsonObject header = root.get("header").asObject();
        if (header != null) {
            // Only the major version is read from the header; the minor version is always 0.
            model.majorVersion = header.getInt("version", 0);
            model.minorVersion = 0;
            // The unit defaults to mm when the header omits it. The hash switch picks an index
            // only after an exact equals check. Any other spelling, including a different letter
            // case, keeps -1 and reaches the throwing default.
            String unitString = header.getString("unit", "mm");
            int i = -1;
            switch (unitString.hashCode()) {
                case 109:
                    if (unitString.equals("m")) {
                        i = 0;
                        break;
                    }
                    break;
                case 3488:
                    if (unitString.equals("mm")) {
                        i = 1;
                        break;
                    }
                    break;
                case 3236938:
                    if (unitString.equals("inch")) {
                        i = 2;
                        break;
                    }
                    break;
            }
            ModelUnit m;
            switch (i) {
                case 0:
                    m = ModelUnit.METER;
                    break;
                case 1:
                    m = ModelUnit.MILIMETER;
                    break;
                case 2:
                    m = ModelUnit.INCH;
                    break;
                default:
                    throw new LoaderException(G3djLoader.class, "Unknown model unit : \"" + header.getString("unit", "") + "\"");
            }
            this.unit = m;
            // Up defaults to Z. Only the exact strings X, Y and Z are accepted, and anything else
            // throws with the header value in the message.
            Vector32 up2 = new Vector32(0.0f, 0.0f, 0.0f);
            String upString = header.getString("upAxis", "Z");
            int i2;
            switch (upString.hashCode()) {
                case 88:
                    if (upString.equals("X")) {
                        i2 = 0;
                        break;
                    }
                    i2 = -1;
                    break;
                case 89:
                    if (upString.equals("Y")) {
                        i2 = 1;
                        break;
                    }
                    i2 = -1;
                    break;
                case 90:
                    if (upString.equals("Z")) {
                        i2 = 2;
                        break;
                    }
                    i2 = -1;
                    break;
                default:
                    i2 = -1;
                    break;
            }
            switch (i2) {
                case 0:
                    up2.set(Vector32.X);
                    break;
                case 1:
                    up2.set(Vector32.Y);
                    break;
                case 2:
                    up2.set(Vector32.Z);
                    break;
                default:
                    throw new LoaderException(G3djLoader.class, "Unknown Up vector type in header \"" + header.getString("upAxis", "") + "\"");
            }
            this.up = up2;
        }
        // Each binaries entry contributes its uri string in array order, or an empty string when
        // uri is missing; buffers later pass their binary number to binaryStream. An
        // IllegalArgumentException while reading an entry is rethrown with that entry's text in
        // the message.
        BinaryLoaderParams assets = (BinaryLoaderParams) this.binaryResolver;
        InnerArray binaries = new InnerArray();
        JsonArray bin = root.get("binaries").asArray();
        if (bin != null) {
            Iterator it = bin.iterator();
            while (it.hasNext()) {
                JsonValue b = (JsonValue) it.next();
                try {
                    binaries.add(b.asObject().getString("uri", ""));
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("Binary " + b.toString() + " exception with :", e);
                }
            }
        }
        assets.binaries = binaries;
        // nodeID counts every node, not just Mesh3D ones. It therefore always equals the node's
        // position in the nodes array, which is the key parseNode looks up.
        int nodeID = 0;
        Iterator it2 = root.get("nodes").asArray().iterator();
        while (it2.hasNext()) {
            JsonObject nodeObject = ((JsonValue) it2.next()).asObject();
            boolean nodeType = nodeObject.getString("type", "").equals("Mesh3D");
            if (nodeType) {
                // geometries holds indexes into the root geometries array, and each referenced
                // geometry becomes one InnerMesh. All of them share the node's name as id, or
                // "mesh" plus nodeID when unnamed, such as "mesh4" for an unnamed node at position
                // 4.
                JsonArray geometries = nodeObject.get("geometries").asArray();
                InnerArray geometryIDs = new InnerArray();
                Iterator it3 = geometries.iterator();
                while (it3.hasNext()) {
                    JsonValue id = (JsonValue) it3.next();
                    geometryIDs.add(id.asInt());
                }
                JsonValue nodeMaterial = nodeObject.get("material");
                JsonArray jGeometry = root.get("geometries").asArray();
                InnerArray node = new InnerArray();
                Iterator<Object> it4 = geometryIDs.iterator();
                while (it4.hasNext()) {
                    JsonObject geom = jGeometry.get(((Integer) it4.next()).intValue()).asObject();
                    InnerMesh mesh = new InnerMesh();
                    mesh.id = nodeObject.getString("name", "mesh" + nodeID);
                    // Vertices start empty and grow through appendVertices, one call per vertex
                    // buffer.
                    mesh.vertices = new float[0];
                    InnerArray inerAttributes = new InnerArray();
                    int[] indices = null;
                    // The index buffer is optional. Without it, indices stays null and drawing
                    // groups fall back to sequential indices. Failures reading the binary are
                    // wrapped with the buffer number.
                    if (geom.get("indexBuffer") != null) {
                        int ibID = geom.getInt("indexBuffer", 0);
                        JsonObject buffer = root.get("buffers").asArray().get(ibID).asObject();
                        int assetID = buffer.getInt("binary", 0);
                        int byteOffset = buffer.getInt("byteOffset", 0);
                        int byteLength = buffer.getInt("byteLength", 0);
                        try {
                            indices = readIndices(assets.binaryStream(assetID), byteOffset, byteLength, buffer);
                        } catch (IOException e2) {
                            throw new LoaderException(G3djLoader.class, "Cannot read index buffer " + ibID, e2);
                        }
                    }
                    JsonArray jdrawingGroups = geom.get("drawingGroups").asArray();
                    mesh.parts = new InnerArray(jdrawingGroups.size());
                    // Counts the drawing groups seen so far; it supplies the 1-based fallback part
                    // id when no material is given.
                    int currentMaterial = 0;
                    Iterator it5 = jdrawingGroups.iterator();
                    while (it5.hasNext()) {
                        JsonValue drawingGroup = (JsonValue) it5.next();
                        MeshPart2 meshPart = new MeshPart2();
                        // Mode defaults to TRIANGLES. As with unit, only an exact POINTS, LINES or
                        // TRIANGLES gives a kind, and anything else throws.
                        String primitiveString = drawingGroup.asObject().getString("mode", "TRIANGLES");
                        PrimitiveKind kind = null;
                        int primitiveType = -1;
                        switch (primitiveString.hashCode()) {
                            case -1929424669:
                                if (primitiveString.equals("POINTS")) {
                                    primitiveType = 0;
                                    break;
                                }
                                break;
                            case 72439519:
                                if (primitiveString.equals("LINES")) {
                                    primitiveType = 1;
                                    break;
                                }
                                break;
                            case 1972586315:
                                if (primitiveString.equals("TRIANGLES")) {
                                    primitiveType = 2;
                                    break;
                                }
                                break;
                        }
                        switch (primitiveType) {
                            case 0:
                                kind = PrimitiveKind.POINT;
                                break;
                            case 1:
                                kind = PrimitiveKind.LINE;
                                break;
                            case 2:
                                kind = PrimitiveKind.TRIANGLE;
                                break;
                            default:
                                throw new LoaderException(AbstractLoader.class, Strings2.buildThree("Unknow primitive type \"", primitiveString, "\""));
                        }
                        meshPart.kind = kind;
                        int start = drawingGroup.asObject().getInt("start", 0);
                        int count = drawingGroup.asObject().getInt("count", 0);
                        // Written as start > length - count rather than start + count > length, so
                        // large values cannot overflow. Example with 10 indices: start 5, count 5
                        // copies positions 5 to 9, while start 6, count 5 fails because 6 > 5.
                        // Without an index buffer, only a negative count is rejected.
                        if (count < 0 || (indices != null && (start < 0 || start > indices.length - count))) {
                            throw new LoaderException(G3djLoader.class, "Drawing group range out of bounds : start " + start + ", count " + count);
                        }
                        meshPart.indices = new int[count];
                        if (indices != null) {
                            System.arraycopy(indices, start, meshPart.indices, 0, count);
                        } else {
                            // Non-indexed groups draw vertices 0 to count-1, whatever their start.
                            for (int i4 = 0; i4 < count; i4++) {
                                meshPart.indices[i4] = i4;
                            }
                        }
                        // A node-level material overrides the drawing group's own material. Ids
                        // come out as the material name plus its index, such as "Paint-2", or as
                        // "material-2" when the material has no name. When neither supplies a
                        // material, the id is the mesh id plus the 1-based group number, such as
                        // "mesh4/part1".
                        JsonValue material = nodeMaterial;
                        if (material == null) {
                            material = drawingGroup.asObject().get("material");
                        }
                        if (material != null) {
                            meshPart.id = root.get("materials").asArray().get(material.asInt()).asObject().getString("name", null);
                            if (meshPart.id != null) {
                                meshPart.id += "-" + material.asInt();
                            } else {
                                meshPart.id = "material-" + material.asInt();
                            }
                        } else {
                            meshPart.id = mesh.id + "/part" + (currentMaterial + 1);
                        }
                        mesh.parts.add(meshPart);
                        currentMaterial++;
                    }
                    // The geometry's vertexLayout (default 0) selects an entry of vertexLayouts
                    // holding nested arrays of attribute objects. Empty inner arrays are skipped.
                    // The attributes are collected in order, which fixes their order within each
                    // vertex and so the stride and offsets below.
                    Iterator it6 = root.get("vertexLayouts").asArray().get(geom.getInt("vertexLayout", 0)).asArray().iterator();
                    while (it6.hasNext()) {
                        JsonValue vLayout = (JsonValue) it6.next();
                        if (!vLayout.asArray().values().isEmpty()) {
                            for (int i5 = 0; i5 < vLayout.asArray().size(); i5++) {
                                String str = vLayout.asArray().get(i5).asObject().getString("attribute", "");
                                VertexAttribute2 vAttr = null;
                                switch (str) {
                                    case "NORMAL":
                                        vAttr = VertexAttribute2.normal();
                                        break;
                                    case "TEX_COORD_0":
                                        vAttr = VertexAttribute2.texCoord(0);
                                        break;
                                    case "TEX_COORD_1":
                                        vAttr = VertexAttribute2.texCoord(1);
                                        break;
                                    case "TANGENT":
                                        vAttr = new VertexAttribute2(VertexAttributes.Usage.Tangent, 3, 0);
                                        break;
                                    case "COLOR":
                                        vAttr = new VertexAttribute2(VertexAttributes.Usage.ColorUnpacked, 4, 0);
                                        break;
                                    case "POSITION":
                                        vAttr = VertexAttribute2.position();
                                        break;
                                    case "BINORMAL":
                                        vAttr = new VertexAttribute2(VertexAttributes.Usage.BiNormal, 3, 0);
                                        break;
                                    default:
                                        throw new LoaderException(G3djLoader.class, Strings2.buildThree("Unknow vertex attribute type \"", str, "\""));
                                }
                                inerAttributes.add(vAttr);
                            }
                        }
                    }
                    mesh.attributes = new VertexAttribute2[inerAttributes.size];
                    inerAttributes.toArray(mesh.attributes);
                    // vsW sums every component except those of the usage-16 attribute with index
                    // 0, and vsH every component except those of the other usage-16 attributes, so
                    // each offset records the components placed before that attribute. Example:
                    // two other attributes of 3 components, then usage 16 index 0 with 2, then
                    // usage 16 index 1 with 2. This gives offsetH 6, offsetW 8 and vertexStride
                    // 10. An absent attribute leaves its offset at -1.
                    int vsW = 0;
                    int vsH = 0;
                    int vertexStride = 0;
                    int offsetW = -1;
                    int offsetH = -1;
                    int i6 = 0;
                    // Total stride plus the offsets of the usage-16 attributes (index 0 and the others)
                    while (true) {
                        if (i6 >= mesh.attributes.length) {
                            break;
                        }
                        VertexAttribute2 vertexAttribute = mesh.attributes[i6];
                        int usage = vertexAttribute.usage;
                        int numComponents = vertexAttribute.numComponents;
                        if (usage != 16) {
                            vsW += numComponents;
                            vsH += numComponents;
                        } else if (vertexAttribute.index == 0) {
                            vsH += numComponents;
                            offsetH = vsW;
                        } else {
                            vsW += numComponents;
                            offsetW = vsH;
                        }
                        vertexStride += numComponents;
                        i6++;
                    }
                    // Each vertex buffer is read with the stride, the two offsets and the unit,
                    // and its floats are appended to the same mesh in buffer order. Read failures
                    // are wrapped with the buffer number.
                    Iterator it7 = geom.get("vertexBuffers").asArray().iterator();
                    while (it7.hasNext()) {
                        JsonValue vtxBuf = (JsonValue) it7.next();
                        int vbID = vtxBuf.asInt();
                        JsonObject buffer2 = root.get("buffers").asArray().get(vbID).asObject();
                        int assetID2 = buffer2.getInt("binary", 0);
                        int byteOffset2 = buffer2.getInt("byteOffset", 0);
                        int byteLength2 = buffer2.getInt("byteLength", 0);
                        float[] vertices = null;
                        try {
                            vertices = readVertices(assets.binaryStream(assetID2), byteOffset2, byteLength2, offsetH, offsetW, vertexStride, this.unit);
                        } catch (IOException e3) {
                            throw new LoaderException(G3djLoader.class, "Cannot read vertex buffer " + vbID, e3);
                        }
                        appendVertices(vertices, mesh);
                    }
                    // The mesh is registered with the model and also kept in this node's list,
                    // which goes into meshes once all its geometries are done.
                    model.addMesh(mesh);
                    node.add(mesh);
                }
                this.meshes.put(nodeID, node);
            }
            nodeID++;
        }
        super.loadModel(model);
    }

    /**
     * More than one mesh gives one child node per mesh, each holding that mesh's parts, and the
     * node itself gets none. A single mesh puts its parts directly on the node. Because get(0) is
     * used, the list must hold at least one mesh.
     */
    public static void addMeshes(InnerNode node, InnerArray meshes) {
        if (meshes.size > 1) {
            Iterator it = meshes.iterator();
            while (it.hasNext()) {
                InnerMesh mesh = (InnerMesh) it.next();
                String id = Strings2.appendStringsTo(new StringBuilder(), node.id, "/nodeMesh0");
                InnerNode subNode = new InnerNode();
                subNode.id = id;
                addNodeParts(subNode, mesh);
                node.children.add(subNode);
            }
            return;
        }
        addNodeParts(node, (InnerMesh) meshes.get(0));
    }
}

/*
 * Builds an InnerModel from one of two inputs chosen by mode: mode 0 reads a binary stream of
 * skipped strings, a version, materials, meshes with vertex and index arrays, mesh parts and a
 * node tree, while any other mode parses OBJ text held as a String. The binary path keeps each
 * mesh's index array at the mesh's ordinal so later part records can attach to it, and resolves
 * node parents by name among nodes already read. The OBJ path first gathers file-wide position,
 * normal and texture coordinate lists plus per-group index streams in ObjGroup. It then expands
 * each group into an unindexed triangle mesh with its own node, part and, when needed, a default
 * material.
 */
package gltf;

import com.badlogic.gdx.graphics.VertexAttributes;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;

import app.inner.InnerMesh;
import app.inner.InnerModel;
import app.inner.InnerNode;
import app.inner.InnerNodePart;
import app.inner.MeshPart2;
import app.inner.PrimitiveKind;
import app.inner.VertexAttribute2;
import app.material.Material2;
import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.material.TupleValue;
import app.text.Strings2;
import app.util.InnerArray;
import loaders.AssetLoaderParams;
import app.material.MaterialContext;
import parser.CollectionUtils;
import cupboard.CupboardException;
import geometry.Point2D;
import colors.Color4;
import ids.IdAlphabet;

public final class ObjLoader extends AbstractLoader {
    /**
     * Selects the format in load: 0 means the source is a DataInputStream in the binary layout;
     * any other value means the source is the whole OBJ text as a String.
     */
    public final int mode;
    public ObjLoader(CollectionUtils assetLoader, AssetLoaderParams assetLoaderParameters, Object file, int mode) {
        super(assetLoader, assetLoaderParameters, file);
        this.mode = mode;
    }


    /**
     * Depth-first, pre-order search: a node is tested before its children, and an earlier
     * sibling's whole subtree before a later sibling, so the first match in that order wins;
     * returns null when no id equals name.
     */
    public static InnerNode findByName(String name, InnerArray nodes) {
        for (InnerNode node : (Iterable<InnerNode>) nodes) {
            if (name.equals(node.id))
                return node;
            InnerArray children = node.children;
            if (!children.isEmpty()) {
                InnerNode found = findByName(name, children);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Converts an OBJ index to zero-based: positive indices are one-based, so 5 becomes 4;
     * negative ones count back from curIndex, the number of elements read so far, so -1 with 10
     * positions becomes 9. A null or empty field gives 0, and a non-numeric one throws
     * NumberFormatException.
     */
    public static int parseIndex(String line, int curIndex) {
        if (line == null || line.isEmpty()) return 0;
        int idx = 0;
        idx = Integer.parseInt(line);
        if (idx < 0)
            idx = curIndex + idx;
        else
            idx--;
        return idx;
    }

    /**
     * Rejects a negative count, or one whose byte size count * elementSize would overflow int,
     * before it sizes an array; with elementSize 4 the largest accepted count is 536870911.
     * Otherwise returns count unchanged.
     */
    private static int checkCount(int count, int elementSize) throws IOException {
        if (count < 0 || count > Integer.MAX_VALUE / elementSize) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    /**
     * Maps stored codes 0 to 6 onto PrimitiveKind in this fixed order. Any other code throws
     * IllegalStateException, which the IOException handlers in load do not catch, so it ends the
     * binary load.
     */
    public static PrimitiveKind primitiveType(int type) {
        switch (type) {
        case 0:
            return PrimitiveKind.POINT;
        case 1:
            return PrimitiveKind.LINE;
        case 2:
            return PrimitiveKind.LINE_LOOP;
        case 3:
            return PrimitiveKind.LINE_STRIP;
        case 4:
            return PrimitiveKind.TRIANGLE;
        case 5:
            return PrimitiveKind.TRIANGLE_STRIP;
        case 6:
            return PrimitiveKind.TRIANGLE_FAN;
        default:
            throw new IllegalStateException(Strings2.appendInt("Unknow Primitive Type :", type));
        }
    }

    /**
     * Returns the group stored under name, creating and registering an empty one on first use, so
     * repeated lines naming the same group keep appending to one ObjGroup.
     */
    public static ObjGroup getOrCreateGroup(String name, HashMap groups) {
        ObjGroup group = (ObjGroup)groups.get(name);
        if (group != null) {
            return group;
        }
        group = new ObjGroup(name);
        groups.put(name, group);
        return group;
    }


    /**
     * Fills parsedModel in place; which branch runs depends only on mode.
     */
    public final void load(InnerModel parsedModel) {

        switch (mode) {
        case 0:
            // The binary sections are read strictly in sequence: name table, version, materials,
            // meshes, mesh parts, nodes. Each begins where the previous stopped, so any reader
            // that consumes too much or too little shifts every later field.
            final DataInputStream input = (DataInputStream)super.source;
            int nodeCount = 0;
            int meshCount = 0;
            int meshPartCount = 0;
            int flag = 0;

            try {
                nodeCount = input.readInt();
                // The name table's strings are read only to advance the stream; their values are
                // not kept.
                for (int i = 0; i < nodeCount; i++) {
                    input.readUTF();
                }
            } catch (IOException ex) {
                // A failure here aborts the load with CupboardException, unlike the later
                // sections, which print the exception and carry on.
                throw new CupboardException(ObjLoader.class, "Error while reading file.", ex);
            }
            try {
                int binVersion = input.readInt();
                // The major version is the hundreds part of the stored integer, e.g. 210 gives 2;
                // it is passed to the material reader below.
                parsedModel.majorVersion = binVersion / 100;
                parsedModel.minorVersion = binVersion / 10;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The materials are read from the same stream, so the meshes start wherever loaderBase
            // stops reading.
            parsedModel.addMaterials(super.loaderBase.loadMaterials(input, (MaterialContext)super.params, parsedModel.majorVersion));
            try {
                meshCount = ((DataInputStream)super.source).readInt();
                // Holds each mesh's index array at the mesh's ordinal, the same number part
                // records use to pick a mesh from parsedModel.meshes.
                InnerArray indicesList = new InnerArray(meshCount);
                for (int i = 0; i < meshCount; i++) {
                    // With element size 1, checkCount only rules out a negative attribute count.
                    int attribArraySize = checkCount(((DataInputStream)super.source).readInt(), 1);
                    VertexAttribute2[] attribs = new VertexAttribute2[attribArraySize];

                    int vSize = 0; //Vertex size in components
                    int currTexture = 0;
                    // Each attribute adds its component count to vSize. Codes 16 to 25 all become
                    // the next texture unit in order of appearance, so the first such code is unit
                    // 0 and the second unit 1, whichever codes they are.
                    for (int j = 0; j < attribArraySize; j++) {
                        int attrib = ((DataInputStream)super.source).readInt();
                        switch (attrib) {
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            attribs[j] = VertexAttribute2.texCoords(currTexture);
                            currTexture++;
                            break;

                        case 1:
                            attribs[j] = VertexAttribute2.position();
                            break;

                        case 8:
                            attribs[j] = VertexAttribute2.normal();
                            break;

                        case 4:
                            attribs[j] = new VertexAttribute2(VertexAttributes.Usage.ColorPacked, 4, 0);
                            break;

                        case 2:
                            attribs[j] = new VertexAttribute2(VertexAttributes.Usage.ColorUnpacked, 4, 0);
                            break;

                        case 128:
                            attribs[j] = new VertexAttribute2(VertexAttributes.Usage.Tangent, 3, 0);
                            break;

                        case 256:
                            attribs[j] = new VertexAttribute2(VertexAttributes.Usage.BiNormal, 3, 0);
                            break;
                        }
                        vSize += attribs[j].numComponents;
                    }

                    // verticesLength counts floats, not vertices; element size 4 keeps the byte
                    // length from overflowing int.
                    int verticesLength = checkCount(((DataInputStream)super.source).readInt(), 4); //nbFloatvertices
                    DataInputStream inputStream = (DataInputStream)super.source;
                    float[] bytesAsFloat = new float[verticesLength];
                    byte[] asByte = new byte[verticesLength * 4];
                    // ByteBuffer.wrap defaults to big-endian, the same order DataInputStream uses,
                    // so the bulk-read floats decode like the stream's other fields while a single
                    // readFully replaces one readFloat per value.
                    FloatBuffer floatBuff = ByteBuffer.wrap(asByte).asFloatBuffer();
                    inputStream.readFully(asByte, 0, asByte.length);
                    floatBuff.get(bytesAsFloat, 0, verticesLength);
                    InnerMesh pmesh = new InnerMesh();
                    // random lower-case id of 10 characters
                    char[] alphabet = IdAlphabet.CHARS;
                    int alphabetLength = alphabet.length;
                    if (alphabetLength > alphabet.length) {
                        throw new IllegalArgumentException();
                    }
                    // Math.random() lies in [0, 1), so the scaled index always stays below
                    // alphabetLength; since the ids are random, two meshes can in principle get
                    // the same one.
                    char[] idChars = new char[10];
                    for (int k = 0; k < 10; k++) {
                        idChars[k] = alphabet[(int)(alphabetLength * Math.random())];
                    }
                    pmesh.id = new String(idChars).toLowerCase();
                    pmesh.attributes = attribs;
                    pmesh.vertices = bytesAsFloat;
                    pmesh.parts = new InnerArray();
                    // indicesLength counts indices; element size 2 matches the short encoding, and
                    // the int branch checks again with 4 before sizing its buffer.
                    int indicesLength = checkCount(((DataInputStream)super.source).readInt(), 2); //nbShortIndices
                    int indices[] = new int[indicesLength];
                    // Index width follows the vertex count verticesLength / vSize: above 32767
                    // vertices the indices are 32-bit, otherwise 16-bit. For example 40000
                    // vertices of 8 floats (320000 floats) take the int branch. The writer must
                    // use the same threshold, or every later field is misread.
                    if ((verticesLength / vSize) > 32767) { // too many vertices for short indices
                        DataInputStream inputStr = (DataInputStream)super.source;
                        asByte = new byte[checkCount(indicesLength, 4) * 4];
                        IntBuffer fB = ByteBuffer.wrap(asByte).asIntBuffer();
                        inputStr.readFully(asByte, 0, asByte.length);
                        fB.get(indices, 0, indicesLength);
                    } else {
                        DataInputStream inputStr = (DataInputStream)super.source;
                        byte asBTyses[] = new byte[indicesLength * 2];
                        ShortBuffer fB = ByteBuffer.wrap(asBTyses).asShortBuffer();
                        inputStr.readFully(asBTyses, 0, asBTyses.length);


                        short shortIndices[] = new short[indicesLength];
                        fB.get(shortIndices, 0, indicesLength);
                        // Widening short to int sign-extends; this branch runs only with at most
                        // 32767 vertices, so valid indices stay non-negative.
                        for (int k = 0; k < indicesLength; k++) {
                            indices[k] = shortIndices[k];
                        }
                    }
                    // indicesList and parsedModel.meshes gain one entry per mesh together, keeping
                    // their ordinals aligned.
                    indicesList.add(indices);
                    parsedModel.addMesh(pmesh);
                }

                meshPartCount = ((DataInputStream)super.source).readInt();
                MeshPart2 part = null;
                // Each part record holds an id, a primitive code, three ints of which only the
                // third is kept as a flag, an optional uv scale, then the ordinal of the owning
                // mesh.
                for (int i = 0; i < meshPartCount; i++) {
                    part = new MeshPart2();
                    part.id = ((DataInputStream)super.source).readUTF();
                    int primTypeIndex = ((DataInputStream)super.source).readInt();
                    part.kind = primitiveType(primTypeIndex);
                    flag = ((DataInputStream)super.source).readInt();
                    flag = ((DataInputStream)super.source).readInt();
                    flag = ((DataInputStream)super.source).readInt();
                    // A flag of 1 means two floats with the part's uv scale follow; any other
                    // value means they are absent.
                    if (flag == 1) {
                        float x = ((DataInputStream)super.source).readFloat();
                        float y = ((DataInputStream)super.source).readFloat();
                        part.uvScale = new Point2D(x, y);
                    }
                    flag = ((DataInputStream)super.source).readInt();
                    // Parts of the same mesh all receive that mesh's one index array object rather
                    // than separate arrays.
                    part.indices = (int[])indicesList.get(flag);
                    InnerMesh mesh = parsedModel.meshes.get(flag);
                    mesh.parts.add(part);
                }
            } catch (IOException ex) {
                // An IOException in the mesh or part section is only printed; reading then goes on
                // to the node section from wherever the stream stopped.
                ex.printStackTrace();
            }
            // The outer loop body runs once: the return after the try leaves load whether the node
            // list ended normally or with an exception.
            while (true) {
                try {
                    // Every node record is preceded by a non-zero byte; a zero byte ends the node
                    // list.
                    while (((DataInputStream)super.source).readByte() != 0) {
                        InnerNode node = new InnerNode();
                        node.id = ((DataInputStream)super.source).readUTF();
                        int nodePartCount = ((DataInputStream)super.source).readInt();
                        int b;
                        // Node parts name their material and mesh by id strings, stored as read
                        // without checking them against the loaded meshes.
                        for (int i = 0; i < nodePartCount; i++) {
                            InnerNodePart nodePart = new InnerNodePart();
                            nodePart.materialId = ((DataInputStream)super.source).readUTF();
                            nodePart.meshId = ((DataInputStream)super.source).readUTF();
                            node.nodeParts.add(nodePart);
                        }
                        b = ((DataInputStream)super.source).readByte();
                        // A flag byte of 1 means a parent id follows. Parents are searched only
                        // among nodes already added, so a parent must come before its children in
                        // the stream; when none matches, the node is attached nowhere and lost,
                        // though its transform is still read so the stream stays aligned.
                        if (b == 1) {
                            String parentId = ((DataInputStream)super.source).readUTF();
                            InnerNode parent = findByName(parentId, parsedModel.nodes);
                            if (parent != null) {
                                parent.children.add(node);
                            }
                        } else {
                            parsedModel.addNode(node);
                        }
                        // The transform comes as rotation x, y, z, w, then scale, then
                        // translation.
                        float x = ((DataInputStream)super.source).readFloat();
                        float y = ((DataInputStream)super.source).readFloat();
                        float z = ((DataInputStream)super.source).readFloat();
                        float w = ((DataInputStream)super.source).readFloat();
                        node.rotation.set(x, y, z, w);
                        x = ((DataInputStream)super.source).readFloat();
                        y = ((DataInputStream)super.source).readFloat();
                        z = ((DataInputStream)super.source).readFloat();
                        node.scale.set(x, y, z);
                        x = ((DataInputStream)super.source).readFloat();
                        y = ((DataInputStream)super.source).readFloat();
                        z = ((DataInputStream)super.source).readFloat();
                        node.translation.set(x, y, z);
                    }
                } catch (IOException ex) {
                    // Running out of data before the zero terminator lands here as an
                    // EOFException, which is printed; nodes read so far stay in the model.
                    ex.printStackTrace();
                }
                return;
            }
        default:
            // The OBJ text stays whole in source and is sliced into lines by index. The position,
            // normal and texture lists are shared by all groups because OBJ face indices refer to
            // file-wide lists.
            String currentObjectName = null;
            String currentMaterialName = null;
            InnerArray vertexCoords = new InnerArray();
            InnerArray normCoords = new InnerArray();
            InnerArray texCoords = new InnerArray();
            HashMap groups = new HashMap();
            ObjGroup currentObjectGroup = null;
            int nextIndex;

            // Parse the OBJ file line by line
            for (int prevIndex = 0; prevIndex >= 0; prevIndex = nextIndex) {
                // prevIndex is the newline that ended the previous line, or 0 on the first pass;
                // each line runs from just after it to the next newline or to the end. For the
                // 15-character text v 1 2 3, newline, f 1 2 3, the first pass takes [0, 7), the
                // second [8, 15), and nextIndex -1 then ends the loop.
                nextIndex = ((String)super.source).indexOf("\n", prevIndex + 1);
                // Stops when the previous newline is the last character, so a trailing newline
                // yields no extra empty line.
                if (prevIndex + 1 >= ((String)super.source).length()) break;
                int i0 = prevIndex;
                // The first line starts at 0 itself; every later start skips past the newline
                // character.
                if (i0 != 0) i0++;
                int i1 = nextIndex;
                if (nextIndex == -1) i1 = ((String)super.source).length();

                String currentLine = ((String)super.source).substring(i0, i1);
                // Splitting on whitespace runs also absorbs a trailing carriage return. A line
                // with leading whitespace gets an empty first token and is handled like a comment
                // below, and a whitespace-only line splits to no tokens.
                String tokens[] = currentLine.split("\\s+");
                if (tokens.length < 1) continue; // ignore empty lines

                String firstToken = tokens[0];
                switch (firstToken) {
                case "":
                // Blank lines and comments are skipped, except a comment of the form # object
                // Name, which selects or creates the group Name so such comments still split the
                // geometry.
                case "#":

                    if (tokens.length > 1) {
                        if ("object".equals(tokens[1])) {
                            String objectName = tokens[2];
                            currentObjectGroup = getOrCreateGroup(objectName, groups);
                        }
                    }
                    break;

                case "g":
                case "o":
                    // A named g or o line renames the current group in place while it has no face
                    // indices yet, so a leading object comment and a following g line collapse
                    // into one group; its map key keeps the old name. Otherwise the named group is
                    // selected or created.
                    if (tokens.length > 1) {
                        if (currentObjectGroup != null && currentObjectGroup.vertexIndices.isEmpty()) {
                            currentObjectGroup.name = tokens[1];
                        } else {
                            currentObjectName = tokens[1];
                            currentObjectGroup = getOrCreateGroup(currentObjectName, groups);
                        }
                        break;
                    }
                    // Without a name, g or o only makes sure a group exists, creating default when
                    // none is current.
                    if (currentObjectGroup == null) {
                        currentObjectName = "default";
                        currentObjectGroup = getOrCreateGroup(currentObjectName, groups);
                    }
                    break;

                case "mtllib":
                    // Materials come from loaderBase with no input stream; the file name after
                    // mtllib is not passed on.
                    parsedModel.addMaterials(super.loaderBase.loadMaterials(null, (MaterialContext)super.params, parsedModel.majorVersion));
                    break;

                case "usemtl":
                    if (tokens.length == 1) {
                        currentMaterialName = "default";
                    } else {
                        // Names are normalised: dots become underscores and Material__ is prefixed
                        // unless already present, so wood.001 becomes Material__wood_001; any name
                        // containing shadow, in any case, collapses to Material__Shadow.
                        currentMaterialName = tokens[1].replace('.', '_');
                        if (!currentMaterialName.contains("Material__")) {
                            currentMaterialName = "Material__" + currentMaterialName;
                        }
                        if (currentMaterialName.toLowerCase().contains("shadow")) {
                            currentMaterialName = "Material__Shadow";
                        }
                    }
                    // process use material
                    if (currentObjectGroup == null) {
                        currentObjectName = "default";
                        currentObjectGroup = getOrCreateGroup(currentObjectName, groups);
                    }
                    // A group holds one material, so a later usemtl in the same group replaces the
                    // earlier one for all of its faces.
                    currentObjectGroup.material = currentMaterialName;
                    break;

                case "v":
                    // process vertex
                    if (currentObjectGroup == null) {
                        currentObjectName = "default";
                        currentObjectGroup = getOrCreateGroup(currentObjectName, groups);
                    }
                    vertexCoords.add(Float.parseFloat(tokens[1])); // x component
                    vertexCoords.add(Float.parseFloat(tokens[2])); // y component
                    vertexCoords.add(Float.parseFloat(tokens[3])); // z component
                    break;

                case "vt":
                    // process tex coords
                    texCoords.add(Float.parseFloat(tokens[1])); //u component
                    // V is flipped to 1 - v, so an OBJ value of 0.25 is stored as 0.75.
                    texCoords.add(1.0f - Float.parseFloat(tokens[2])); //v component
                    break;

                case "vn":
                    // process norm coords
                    normCoords.add(Float.parseFloat(tokens[1])); // x component
                    normCoords.add(Float.parseFloat(tokens[2])); // y component
                    normCoords.add(Float.parseFloat(tokens[3])); // z component
                    break;

                case "f":
                    // process face
                    InnerArray faces = new InnerArray(tokens.length - 1);
                    // triangulate as a fan around the first vertex, if required
                    if (tokens.length > 4) {
                        // A polygon of n corners becomes n - 2 triangles around the first: f 1 2 3
                        // 4 has 5 tokens and yields 1 2 3 and 1 3 4. faceCount counts triangles,
                        // which later sizes the vertex array.
                        for (int i = 2; i < (tokens.length - 1); i++) {
                            faces.add(tokens[1]);
                            faces.add(tokens[i]);
                            faces.add(tokens[i + 1]);
                            currentObjectGroup.faceCount++;
                        }
                    } else { // single triangle
                        faces.add(tokens[1]);
                        faces.add(tokens[2]);
                        faces.add(tokens[3]);
                        currentObjectGroup.faceCount++;
                    }

                    for (int j = 0; j < faces.size; j++) {
                        String faceToken = (String)faces.get(j);
                        // A corner token reads position/texture/normal, but indices are appended
                        // as position, normal, texture, the order the assembly loop reads them.
                        // For 1//3 the split gives 1, empty, 3, so only position and normal are
                        // stored; for 1/2 only position and texture.
                        String faceIndex[] = faceToken.split("/");
                        InnerArray v_indices = currentObjectGroup.vertexIndices;

                        // Relative indices resolve against the positions read so far, so -1 means
                        // the last position defined before this face.
                        int vertIndex = parseIndex(faceIndex[0], vertexCoords.size / 3);
                        v_indices.add(vertIndex); // is vertex coord
                        if (faceIndex.length > 2) {
                            // The group flags are set only from j equal to 1, the second corner;
                            // they fix the vertex layout for the whole group, so every face in a
                            // group is expected to carry the same set of indices.
                            if (j == 1) currentObjectGroup.hasNormals = true;
                            int normIndex = parseIndex(faceIndex[2], normCoords.size / 3);
                            v_indices.add(normIndex);
                        }

                        // An empty texture field, as in 1//3, stores no index, keeping each
                        // corner's entry count equal to the stride the assembly uses.
                        if (faceIndex.length > 1 && !faceIndex[1].isEmpty()) {
                            if (j == 1) currentObjectGroup.hasTexCoords = true;
                            int texIndex = parseIndex(faceIndex[1], texCoords.size / 2);
                            v_indices.add(texIndex);
                        }
                    }
                    break;
                }
            }

            // Groups are expanded in HashMap iteration order, which is unspecified, so node and
            // mesh order need not follow file order.
            for (ObjGroup group : (Collection<ObjGroup>) groups.values()) { // loop groups
                boolean hasNorms = group.hasNormals;
                boolean hasTex = group.hasTexCoords;
                String currentGroupName = group.name;
                // Floats per vertex are 3 for position plus 3 for a normal and 2 for texture when
                // present, giving 3, 5, 6 or 8. The array holds three corners per triangle, e.g. 2
                // triangles with all attributes need 2 * 3 * 8 = 48 floats.
                int VertexSize = (3 + (hasNorms ? 3 : 0) + (hasTex ? 2 : 0));
                float[] geometryVertices = new float[group.faceCount * 3 * VertexSize];
                // minVertIndices is how many indices follow the position index in each corner, so
                // a corner spans minVertIndices + 1 entries; stopping minVertIndices short of the
                // end keeps the reads at i + 1 and i + 2 in range.
                int minVertIndices = (hasNorms && hasTex) ? 2 : ((hasNorms || hasTex) ? 1 : 0);
                int j = 0;
                for (int i = 0; i < group.vertexIndices.size - minVertIndices; ) {
                    // process poss
                    // get vertex index
                    int vertIndex = (int)group.vertexIndices.get(i);
                    // multiply by 3, because X, Y and Z components
                    vertIndex *= 3;
                    // Each corner is copied in full, so shared OBJ vertices are duplicated and the
                    // mesh is unindexed; floats go in position, normal, texture order, matching
                    // attrs below.
                    geometryVertices[j++] = ((Float)vertexCoords.get(vertIndex)).floatValue(); // poss X
                    geometryVertices[j++] = ((Float)vertexCoords.get(vertIndex + 1)).floatValue(); // poss Y
                    geometryVertices[j++] = ((Float)vertexCoords.get(vertIndex + 2)).floatValue(); // poss Z

                    // process norms
                    if (hasNorms) {
                        int normIndex = (int)group.vertexIndices.get(i + 1);
                        // multiply by 3, because X, Y and Z components
                        normIndex *= 3;
                        geometryVertices[j++] = ((Float)normCoords.get(normIndex)).floatValue(); // norm X
                        geometryVertices[j++] = ((Float)normCoords.get(normIndex + 1)).floatValue(); // norm Y
                        geometryVertices[j++] = ((Float)normCoords.get(normIndex + 2)).floatValue(); // norm Z
                    }
                    // process texs
                    if (hasTex) {
                        // The texture index is a corner's last entry: at i + 2 after a normal
                        // index, otherwise at i + 1.
                        int texIndex = (int)(hasNorms ? group.vertexIndices.get(i + 2) : group.vertexIndices.get(i + 1));
                        texIndex *= 2; // multiply by 2, because U and V components
                        geometryVertices[j++] = ((Float)texCoords.get(texIndex)).floatValue(); // tex u
                        geometryVertices[j++] = ((Float)texCoords.get(texIndex + 1)).floatValue(); // tex v
                    }
                    i += minVertIndices + 1;
                } // group.vertexIndices loop

                // Since every corner has its own vertex, the index list is simply 0 up to the
                // vertex count minus 1; 48 floats of size 8 give indices 0 to 5.
                for (int i = 0; i < geometryVertices.length / VertexSize; i++) {
                    group.faceIndices.add(i);
                }

                // ------------------------------------------------------------
                //                          CREATE PARSEDMODEL
                // ------------------------------------------------------------
                InnerArray attrs = new InnerArray();
                // Attributes are added in the same order the floats were interleaved above, which
                // the mesh layout depends on.
                attrs.add(VertexAttribute2.position());
                if (hasNorms) attrs.add(VertexAttribute2.normal());
                if (hasTex) attrs.add(VertexAttribute2.texCoords(0));
                // The group named default maps to fixed ids node, mesh and part; any other group
                // uses its own name for all three.
                String nodeId = "default".equals(currentGroupName) ? "node" : currentGroupName;
                String meshId = "default".equals(currentGroupName) ? "mesh" : currentGroupName;
                String meshPartId = "default".equals(currentGroupName) ? "part" : currentGroupName;
                InnerNode node = new InnerNode();
                node.id = nodeId;
                InnerNodePart nodePart = new InnerNodePart();
                nodePart.meshId = meshPartId;
                // A group without usemtl gets its own material whose id is the group name, with
                // diffuse 0.8, ambient and specular 1 and emissive 0; the group's material is then
                // set to that id so the node part refers to it.
                if (group.material == null || group.material.isEmpty()) {
                    Material2 mtl = new Material2(MaterialType.DEFAULT);
                    mtl.ids.add(currentGroupName);
                    EnumMap attributes = mtl.attributes;
                    attributes.put(MaterialAttributes.DIFFUSE_USAGE, new TupleValue(new Color4(0.8f)));
                    attributes.put(MaterialAttributes.AMBIENT_USAGE, new TupleValue(new Color4(1.0f)));
                    attributes.put(MaterialAttributes.SPECULAR_USAGE, new TupleValue(new Color4(1.0f)));
                    attributes.put(MaterialAttributes.EMISSIVE_USAGE, new TupleValue(new Color4(0.0f)));
                    parsedModel.materials.add(mtl);
                    group.material = currentGroupName;
                }
                nodePart.materialId = group.material;
                node.nodeParts.add(nodePart);
                MeshPart2 part = new MeshPart2();
                part.id = meshPartId;
                // The index list is copied into a plain int array; all triangles of the group form
                // a single triangle part.
                part.indices = new int[group.faceIndices.size];
                for (j = 0; j < group.faceIndices.size; j++) {
                    part.indices[j] = (int)(group.faceIndices.get(j));
                }
                part.kind = PrimitiveKind.TRIANGLE;
                InnerMesh mesh = new InnerMesh();
                mesh.id = meshId;
                mesh.attributes = new VertexAttribute2[attrs.size];
                attrs.toArray(mesh.attributes);
                mesh.vertices = geometryVertices;
                mesh.parts = new InnerArray();
                mesh.parts.add(part);
                // Every group becomes a top-level node with one node part, plus one mesh holding
                // that single part.
                parsedModel.addNode(node);
                parsedModel.addMesh(mesh);
            } // groups loop
        }
    }


}

/*
 * Collects one OBJ object or group during parsing (name, material, per-corner index stream,
 * triangle count and layout flags), later expanded by ObjLoader into one mesh.
 */
package gltf;

import app.util.InnerArray;

public final class ObjGroup {
    public String name;
    // per face vertex: position index, then normal and texture coordinate indices when present
    public final InnerArray vertexIndices;
    public final InnerArray faceIndices;
    public String material;
    public int faceCount;
    public boolean hasTexCoords;
    public boolean hasNormals;


    public ObjGroup(String name) {
        this.name = name;
        this.vertexIndices = new InnerArray();
        this.faceIndices = new InnerArray();
        this.faceCount = 0;
    }
}

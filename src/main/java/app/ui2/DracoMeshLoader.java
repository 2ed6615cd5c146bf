/*
 * Builds a map from glTF accessor index to accessor data, decompressing mesh primitives that use
 * the KHR_draco_mesh_compression extension. The constructor wraps the binary payload and builds
 * buffer views over it. It then decodes each Draco buffer view once and assigns the decoded
 * attributes and indices to the accessors each primitive names. After that it frees the native
 * Draco data and fills every still-missing accessor from the plain buffer views.
 */
package app.ui2;

import app.util.InnerArray;
import app.params.ByteBufferParams;
import gltf.buffer.BufferView;
import draco.DracoMesh;
import gltf.buffer.Accessor;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class DracoMeshLoader {
    /**
     * Keyed by index into the JSON accessors array; a key may map to null when Draco decoding
     * returned no data.
     */
    public final HashMap<Integer, Accessor> accessorData = new HashMap<>();

    public DracoMeshLoader(JsonObject jsonObject, ByteBufferParams byteBufferParams) {
        JsonArray jsonArray = jsonObject.get("buffers").asArray();
        InnerArray arrayList = new InnerArray(jsonArray.size());
        // Only the supplied byte array becomes buffer 0, read as little-endian as glTF requires.
        // The length of the buffers array only sizes the list.
        arrayList.add(ByteBuffer.wrap(byteBufferParams.data).order(ByteOrder.LITTLE_ENDIAN));
        JsonArray jsonArray2 = jsonObject.get("bufferViews").asArray();
        InnerArray arrayList2 = new InnerArray(jsonArray2.size());
        Iterator it2 = jsonArray2.iterator();
        while (it2.hasNext()) {
            // Each buffer view is built from its JSON and the buffer list, so view indices match
            // the order of the bufferViews array.
            arrayList2.add(new BufferView(((JsonValue) it2.next()).asObject(), arrayList));
        }
        // Cache of decoded Draco meshes by buffer view index, so primitives sharing one compressed
        // view decode it once and reuse it.
        HashMap hashMap = new HashMap();
        JsonArray jsonArray3 = jsonObject.get("meshes").asArray();
        JsonArray jsonArray4 = jsonObject.get("accessors").asArray();
        Iterator it3 = jsonArray3.iterator();
        while (it3.hasNext()) {
            Iterator it4 = ((JsonValue) it3.next()).asObject().get("primitives").asArray().iterator();
            while (it4.hasNext()) {
                JsonValue jsonValue = (JsonValue) it4.next();
                JsonValue extensions = jsonValue.asObject().get("extensions");
                if (extensions != null) {
                    JsonValue dracoExtension = extensions.asObject().get("KHR_draco_mesh_compression");
                    if (dracoExtension != null) {
                        // A missing bufferView falls back to 0, the first view.
                        int i2 = dracoExtension.asObject().getInt("bufferView", 0);
                        DracoMesh draco;
                        if (hashMap.containsKey(i2)) {
                            draco = (DracoMesh) hashMap.get(i2);
                        } else {
                            draco = new DracoMesh((BufferView) arrayList2.get(i2));
                            hashMap.put(i2, draco);
                        }
                        JsonObject jsonObject2 = dracoExtension.asObject().get("attributes").asObject();
                        int attributeCount = jsonObject2.names().size();
                        int[] attributeIds = new int[attributeCount];
                        InnerArray innerArray = new InnerArray(jsonObject2.names().size());
                        // Walks the extension's attribute names in list order, keeping each name
                        // beside its Draco attribute id at the same position; a missing id reads
                        // as 0.
                        for (int i = 0; i < jsonObject2.names().size(); i++) {
                            String str = Collections.unmodifiableList(jsonObject2.names()).get(i);
                            attributeIds[i] = jsonObject2.getInt(str, 0);
                            innerArray.add(str);
                        }
                        JsonValue attributes = jsonValue.asObject().get("attributes");
                        for (int i3 = 0; i3 < attributeCount; i3++) {
                            // Looks the same name up in the primitive's own attributes to find
                            // which glTF accessor receives the decoded data. For example, POSITION
                            // mapped to Draco id 0 in the extension and to accessor 2 in the
                            // primitive fills accessor 2 from Draco attribute 0.
                            int accessorIndex = attributes.asObject().getInt((String) innerArray.get(i3), -1);
                            HashMap hashMap2 = this.accessorData;
                            Integer num = accessorIndex;
                            JsonObject accessor = jsonArray4.get(accessorIndex).asObject();
                            int i4 = attributeIds[i3];
                            accessor.getInt("count", 0);
                            int i5 = 1;
                            // The accessor type sets the components per element: VEC2, VEC3 and
                            // VEC4 give 2, 3 and 4, while SCALAR and any unrecognised or empty
                            // type keep 1.
                            String type = accessor.getString("type", "");
                            char c = '\uffff';
                            switch (type.hashCode()) {
                                case -1854860308:
                                    if (type.equals("SCALAR")) {
                                        c = 0;
                                        break;
                                    }
                                    break;
                                case 2630462:
                                    if (type.equals("VEC2")) {
                                        c = 2;
                                        break;
                                    }
                                    break;
                                case 2630463:
                                    if (type.equals("VEC3")) {
                                        c = 3;
                                        break;
                                    }
                                    break;
                                case 2630464:
                                    if (type.equals("VEC4")) {
                                        c = 4;
                                        break;
                                    }
                                    break;
                            }
                            switch (c) {
                                case 2:
                                    i5 = 2;
                                    break;
                                case 3:
                                    i5 = 3;
                                    break;
                                case 4:
                                    i5 = 4;
                                    break;
                            }
                            float[] vertexData = DracoMesh.decoder.getVertexData(draco.data, i4);
                            Accessor attribute;
                            // Decoded floats are boxed into a list with that component count. With
                            // no data, or an id of -1, a null entry is stored, and the fallback
                            // loop below leaves it null because the key already exists.
                            if (vertexData != null && i4 != -1) {
                                InnerArray values = new InnerArray(vertexData.length);
                                for (float f : vertexData) {
                                    values.add(Float.valueOf(f));
                                }
                                attribute = new Accessor(i5, values);
                            } else {
                                attribute = null;
                            }
                            hashMap2.put(num, attribute);
                        }
                        // Indices may be absent, as on point clouds; a missing entry gives -1
                        // and is skipped.
                        int indicesIndex = jsonValue.asObject().getInt("indices", -1);
                        if (indicesIndex != -1) {
                        HashMap hashMap3 = this.accessorData;
                        Integer num2 = indicesIndex;
                        JsonObject indicesAccessor = jsonArray4.get(indicesIndex).asObject();
                        indicesAccessor.getInt("count", 0);
                        // Indices come from the whole Draco mesh rather than from an attribute id,
                        // and are stored as single-component integers.
                        int[] indicesData = DracoMesh.decoder.getIndicesData(draco.data);
                        Accessor indices;
                        if (indicesData != null) {
                            InnerArray values = new InnerArray(indicesData.length);
                            for (int index : indicesData) {
                                values.add(Integer.valueOf(index));
                            }
                            indices = new Accessor(1, values);
                        } else {
                            indices = null;
                        }
                        hashMap3.put(num2, indices);
                        }
                    }
                }
            }
        }
        // Native Draco data is freed only after every primitive is processed, because cached
        // meshes may still be read by later primitives that share a buffer view.
        Iterator it5 = hashMap.values().iterator();
        while (it5.hasNext()) {
            DracoMesh.decoder.deleteDracoData(((DracoMesh) it5.next()).data);
        }
        // Accessors not decoded from Draco data are read from the plain buffer views
        for (int i6 = 0; i6 < jsonArray4.size(); i6++) {
            if (!this.accessorData.containsKey(i6)) {
                this.accessorData.put(i6, new Accessor(jsonArray4.get(i6).asObject(), arrayList2));
            }
        }
    }

    /**
     * The no-argument constructor leaves the accessor map empty.
     */
    public DracoMeshLoader() {}
}

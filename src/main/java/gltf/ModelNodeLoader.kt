/*
 * Fills meshes for "Model3D" nodes from one of two JSON layouts chosen by kind. Kind 0 looks up
 * geometries, vertex buffers and index buffers by string key in objects and names nodes by "uuid".
 * Any other kind indexes arrays by number and names nodes by "name". For each model node it
 * resolves the geometry, vertex buffer and material, derives the vertex layout, sets up the
 * material and reads the vertices. It then builds either one part over all vertices or one part
 * per listed index buffer, and adds the mesh to the model last.
 */
package gltf

import app.text.AppExtensionKt
import parser.CollectionUtils as Context
import app.util.InnerArray
import app.merged.AbstractPrimitiveDecoder
import app.inner.InnerMesh
import app.inner.InnerModel
import app.inner.InnerNode
import json.JsonObject
import json.JsonValue
import app.asset.BinaryLoaderParams

class ModelNodeLoader : AbstractModelLoader {
    /**
     * Selects the JSON layout for both loadMeshes and loadNode: 0 is the keyed layout, and every
     * other value is the indexed one.
     */
    val kind: Int
    constructor(context: Context, params: BinaryLoaderParams, json: JsonObject, kind: Int):
        super(context, params, json)
    {
        this.kind = kind
    }

    override fun loadMeshes(model: InnerModel, json: JsonObject, node: InnerNode) {
        val document = this.json as JsonObject
        when (kind)
        {
            0 ->
            {
                // The node's "geometry" string also serves as the mesh id.
                val geometryId = json.getString("geometry", "")
                val geometry = document.get("geometries").asObject().get(geometryId).asObject()
                val mesh = InnerMesh()
                mesh.id = geometryId
                val vertices = FloatArray(0); mesh.vertices = vertices
                val materialId = json.getString("material", "")
                val vertexBufferId = geometry.getString("vertexBuffer", "")
                val vertexBuffer = document.get("vertexBuffers").asObject().get(vertexBufferId).asObject()
                var attributes = 0
                // The format bits are remapped before decoding: 16 becomes 1, 4 becomes 2, 2
                // becomes 4 and 1 becomes 8, so format 20 (16 + 4) gives 3, and other bits are
                // dropped.
                val format = vertexBuffer.getInt("format", 0)
                if (format and 0b10000 == 16) attributes += 1
                if (format and 0b00100 == 4) attributes += 2
                if (format and 0b00010 == 2) attributes += 4
                if (format and 0b00001 == 1) attributes += 8
                val map = computeAttributeOffsets(attributes, mesh)!!
                val uv0Index = map["uv0Index"]
                val uv1Index = map["uv1Index"]
                val numComponent = map["numComponent"]
                mesh.attributes = AbstractPrimitiveDecoder.buildFlags(attributes)
                // The material is configured before the vertices are read, and it must already be
                // in the model.
                configureMaterial(materialId, model, map)
                // A failed read returns null, and the !! then throws here.
                val verticesData = readVertexData(vertexBuffer, uv0Index, uv1Index, numComponent)!!
                appendVertices(verticesData, mesh)
                val indexBuffers: JsonValue? = geometry.get("indexBuffers")
                if (indexBuffers == null)
                {
                    // Without index buffers, the material id also serves as the mesh-part id base,
                    // and a single part indexes every vertex.
                    addNodePart(mesh, node, materialId, materialId, model, numComponent!!)
                }
                else
                {
                    // Parts are created here because addPrimitiveParts only appends; each entry of
                    // the list is a key into the document's "indexBuffers" object.
                    mesh.parts = InnerArray(indexBuffers.asArray().size())
                    for (index in 0 until indexBuffers.asArray().size())
                    {
                        val bufferId = indexBuffers.asArray().get(index).asString()
                        val indexBuffer = document.get("indexBuffers").asObject().get(bufferId).asObject()
                        addPrimitiveParts(mesh, node, indexBuffer, materialId, materialId, model)
                    }
                }
                // The mesh joins the model only after all its parts are built.
                model.addMesh(mesh)
            }
            else ->
            {
                // In this layout, geometry and material are array positions that default to 0.
                val geometryIndex = json.getInt("geometry", 0)
                val materialIndex = json.getInt("material", 0)
                val geometry = document.get("geometries").asArray().get(geometryIndex).asObject()
                val mesh = InnerMesh()
                mesh.id = AppExtensionKt.concat("mesh-", geometryIndex)
                val vertices = FloatArray(0); mesh.vertices = vertices
                val vertexBufferIndex = geometry.getInt("vertexBuffer", 0)
                val vertexBuffer = document.get("vertexBuffers").asArray().get(vertexBufferIndex).asObject()
                // The format value goes to computeAttributeOffsets unchanged, unlike the remap in
                // the keyed layout.
                val attributes = vertexBuffer.getInt("format", 0)
                val map = computeAttributeOffsets(attributes, mesh)
                val uv0Index = map!!["uv0Index"]
                val uv1Index = map["uv1Index"]
                val numComponent = map["numComponent"]
                // Material ids in this layout come from the index, such as "material-2" for index
                // 2.
                configureMaterial("material-$materialIndex", model, map)
                val verticesData = readVertexData(vertexBuffer, uv0Index, uv1Index, numComponent)!!
                appendVertices(verticesData, mesh)
                val indexBuffers: JsonValue? = geometry.get("indexBuffers")
                if (indexBuffers == null)
                {
                    // Mesh-part ids are built from the same index with a "meshpart-" prefix.
                    addNodePart(mesh, node, AppExtensionKt.concat("material-", materialIndex), AppExtensionKt.concat("meshpart-", materialIndex), model, numComponent!!)
                }
                else
                {
                    mesh.parts = InnerArray(indexBuffers.asArray().size())
                    for (index in 0 until indexBuffers.asArray().size())
                    {
                        // Index buffers are referenced by array position here.
                        val bufferIndex = indexBuffers.asArray().get(index).asInt()
                        val indexBuffer = document.get("indexBuffers").asArray().get(bufferIndex).asObject()
                        addPrimitiveParts(mesh, node, indexBuffer, AppExtensionKt.concat("material-", materialIndex), AppExtensionKt.concat("meshpart-", materialIndex), model)
                    }
                }
                model.addMesh(mesh)
            }
        }
    }

    override fun loadNode(json: JsonObject, model: InnerModel): InnerNode {
        return when (kind)
        {
            0 ->
            {
                // super.loadNode recurses through this override, so child nodes get their ids the
                // same way.
                val node = super.loadNode(json, model)
                node.id = json.getString("uuid", "")
                node
            }
            else ->
            {
                val node = super.loadNode(json, model)
                // Nodes without a "name" are all called "NoName".
                node.id = json.getString("name", "NoName")
                node
            }
        }
    }
}

/*
 * Builds an InnerModel from a JSON scene description and a binary buffer. loadModel parses the
 * materials first. loadRootNode then walks the node tree through loadNode, which applies each
 * node's matrix and hands "Model3D" nodes to the subclass's loadMeshes. Subclasses use the helpers
 * here to turn a vertex format into component offsets and to read little-endian vertices and
 * indices from the first stream of the loader params. They also attach mesh parts and the node
 * parts that link them to materials. Each binary read resets the shared stream to its mark and
 * skips to the offset given in the JSON, so reads can come in any order.
 */
package gltf

import parser.CollectionUtils as Context
import app.util.InnerArray
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import app.merged.AbstractPrimitiveDecoder
import math.Matrix42
import vector.Vector32
import quaternion.Quaternion2
import app.inner.VertexAttribute2 as Attribute
import app.inner.InnerMesh
import app.inner.InnerModel
import app.inner.InnerNode
import app.inner.InnerNodePart
import app.inner.MeshPart2
import app.inner.PrimitiveKind
import app.material.BooleanValue
import app.material.Material2
import app.material.MaterialAttributes
import attachment.Attachment
import json.JsonArray
import json.JsonObject
import app.asset.BinaryLoaderParams

abstract class AbstractModelLoader : AbstractLoader
{
    // Called by loadNode for each "Model3D" node with that node's own JSON object, while the whole
    // document stays in the inherited json.
    abstract fun loadMeshes(model: InnerModel, json: JsonObject, node: InnerNode)

    constructor(context: Context, params: BinaryLoaderParams, json: JsonObject):
        super(context, params, json)

    fun appendVertices(vertices: FloatArray, mesh: InnerMesh)
    {
        val currentVertices = mesh.vertices
        // Grows the array by concatenation: 6 existing floats plus 9 new ones give 15, with the
        // old values first.
        val newVertices = FloatArray(currentVertices.size + vertices.size)
        System.arraycopy(
            currentVertices, 0,
            newVertices, 0,
            Math.min(currentVertices.size, newVertices.size)
        )
        mesh.vertices = newVertices
        // The new values start right after the old ones, and mesh.vertices already points at this
        // array, so filling it after the assignment still reaches the mesh.
        System.arraycopy(vertices, 0, newVertices, currentVertices.size, vertices.size)
    }

    // Builds a single triangle-list part that indexes every vertex in order.
    fun addNodePart(
        mesh: InnerMesh, node: InnerNode, materialId: String, meshPartId: String, model: InnerModel, numComponent: Int)
    {
        // Replaces any existing parts, so a mesh handled here ends up with only this one part.
        mesh.parts = InnerArray()
        val meshPart = MeshPart2()
        meshPart.id = uniqueMeshPartId(meshPartId, model)
        meshPart.type = PrimitiveKind.TRIANGLE
        // One index per vertex: 24 floats with numComponent 8 give indices 0, 1 and 2, and
        // leftover floats that do not fill a whole vertex get no index.
        val indices = IntArray(mesh.vertices.size / numComponent); meshPart.indices = indices
        var i = 0

        while (i < meshPart.indices.size)
        {
            meshPart.indices[i] = i
            ++i
        }

        mesh.parts.add(meshPart)
        val nodePart = InnerNodePart()
        nodePart.materialId = materialId
        nodePart.meshId = meshPart.id
        node.nodeParts.add(nodePart)
    }

    fun addPrimitiveParts(
        mesh: InnerMesh,
        node: InnerNode,
        json: JsonObject,
        materialId: String,
        meshPartId: String,
        model: InnerModel
    )
    {
        // Appends to mesh.parts without creating it, so the caller must have set mesh.parts first.
        val meshPart = MeshPart2()
        meshPart.id = uniqueMeshPartId(meshPartId, model)
        // Any type other than the strip and fan names, including a missing one, becomes a plain
        // triangle list.
        meshPart.type = when (json.getString("type", ""))
        {
            "triangleStrip" -> PrimitiveKind.TRIANGLE_STRIP
            "triangleFan" -> PrimitiveKind.TRIANGLE_FAN
            else -> PrimitiveKind.TRIANGLE
        }

        val offset = json.getInt("offset", 0)
        val size = json.getInt("size", 0)
        try
        {
            // Indices always come from the first stream; if the read fails, the error is only
            // printed, the indices are not assigned here, and the part is still added.
            meshPart.indices = readIndices((params as BinaryLoaderParams).streams[0], offset, size, json)
        }
        catch (exception: IOException)
        {
            exception.printStackTrace()
        }

        mesh.parts.add(meshPart)
        val nodePart = InnerNodePart()
        nodePart.materialId = materialId
        nodePart.meshId = meshPart.id
        node.nodeParts.add(nodePart)
    }

    open fun loadModel(model: InnerModel)
    {
        // Materials are parsed before the node tree because configureMaterial, reached through
        // loadMeshes, looks each material up by id in model.materials.
        model.addMaterials(
            context.parseMaterials(
                json as JsonObject,
                params as BinaryLoaderParams,
                model.majorVersion)
        )
        loadRootNode(model)
        // majorVersion is read by parseMaterials above and is overwritten only once loading is
        // done.
        model.majorVersion = 0xFF
    }

    open fun loadNode(json: JsonObject, model: InnerModel): InnerNode
    {
        val node = InnerNode().also { applyTransform(it, json) }
        // Only "Node3D" nodes recurse into children and only "Model3D" nodes get meshes; any other
        // type yields a node with just its transform.
        when (json.getString("type", ""))
        {
            "Node3D" -> run {
                val children = json["children"]
                if (children != null)
                {
                    for (child in children.asArray())
                        // The recursive call goes through the overridable loadNode, so a subclass
                        // override also runs for every child.
                        node.children.add(loadNode(child.asObject(), model))

                } }

            "Model3D" -> loadMeshes(model, json, node)
        }

        return node
    }

    open fun loadRootNode(model: InnerModel)
    {
        (json as JsonObject)["root"].asObject()?.let {
            val node = loadNode(it, model)
            // Only the root is turned, by a quaternion built from the X axis and -90, so every
            // node below it is turned along with it.
            node.rotation.multiplyBy(Quaternion2(Vector32.X, -90f))
            model.addNode(node)
        }
    }

    // The three layout values must be non-null because they are passed with !!; a failed read is
    // printed and yields null.
    fun readVertexData(json: JsonObject, uv0Index: Int?, uv1Index: Int?, numComponent: Int?): FloatArray?
    {
        val size = json.getInt("size", 0)
        val offset = json.getInt("offset", 0)
        try
        {
            return readVertices((params as BinaryLoaderParams).streams[0], offset, size, uv0Index!!, uv1Index!!, numComponent!!, null)
        }
        catch (exception: IOException)
        {
            exception.printStackTrace()
        }

        return null
    }

    companion object
    {
        // Takes the first material whose first id equals materialId; the material must exist,
        // since the cast to Material2 fails on null.
        fun configureMaterial(materialId: String, model: InnerModel, map: HashMap<String, Int>)
        {
            val material = model.materials.firstOrNull { (it as Material2).ids[0] as String == materialId } as Material2
            material.attributes[MaterialAttributes.DOUBLE_SIDED_USAGE] = BooleanValue(false)
            // A negative uv1Index means the layout has no second UV set, so an ambient texture
            // attachment, if present, is switched to UV set 0; map must contain uv1Index.
            if (map["uv1Index"]!! < 0)
                (material.attributes[MaterialAttributes.AMBIENT_TEXTURE_USAGE]?.value as Attachment?)?.uvIndex = 0

        }

        // Reads little-endian floats; the V coordinate after each UV index is flipped.
        @JvmStatic @Throws(IOException::class)
        fun readVertices(verticesData: ByteArrayInputStream, offset: Int, size: Int,
                         index0: Int, index1: Int, numComponent: Int, maxEdge: Edge?): FloatArray
        {
            // reset returns to the stream's mark, so each read is positioned from there and does
            // not depend on earlier reads.
            verticesData.reset()
            checkRange(verticesData, offset, size)
            val verticesDatum = ByteArray(size)
            verticesData.skip(offset.toLong())

            if (verticesData.read(verticesDatum, 0, size) == -1)
                throw IOException("file is too short")

            // Closing a ByteArrayInputStream has no effect, so later calls can still reset and
            // read the same stream.
            verticesData.close()
            // Four bytes make one float, and 1 to 3 trailing bytes are ignored.
            val vertices = FloatArray(size / 4)
            var i = 0
            var index2 = 0

            while (i < vertices.size)
            {
                vertices[i] = ByteBuffer.wrap(verticesDatum, i * 4, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .float

                // i - numComponent * index2 is the position within the current vertex. With
                // numComponent 8 and index0 6, position 7 is reached at i = 7, 15 and 23, and each
                // of those values is negated.
                if (index0 >= 0 && i - numComponent * index2 == index0 + 1)
                    vertices[i] = -vertices[i]

                // The component after the second UV index is mapped to 1 - v instead of being
                // negated.
                if (index1 >= 0 && i - numComponent * index2 == index1 + 1)
                    vertices[i] = 1 - vertices[i]

                // The scale factor applies to every component, UVs included; a null maxEdge leaves
                // the values unchanged.
                when (maxEdge)
                {
                    Edge.METER -> vertices[i] *= 1000f
                    Edge.INCH -> vertices[i] *= 25.4f
                    else -> {}
                }

                // index2 counts finished vertices and advances each time i reaches a multiple of
                // numComponent.
                if (++i % numComponent == 0)
                    index2++

            }

            return vertices
        }

        fun uniqueMeshPartId(id: String, model: InnerModel): String
        {
            // Counts parts of meshes already in the model whose id contains id as a substring;
            // with two such parts, "mat" becomes "mat-2".
            var i = 0
            model.meshes.forEach { mesh ->
                val parts = mesh.parts
                for (part in parts)
                    if ((part as MeshPart2).id.contains(id))
                        i++
            }

            return if (i > 0) "$id-$i" else id
        }

        @JvmStatic
        fun applyTransform(node: InnerNode, json: JsonObject)
        {
            // A missing "matrix" leaves the Matrix42 as parseMatrix constructed it.
            val matrix = parseMatrix(json["matrix"].asArray())
            val tX = matrix.x()
            val tY = matrix.y()
            val tZ = matrix.z()

            val scale = node.scale
            // Scale is taken from the matrix's x, y and z values, and translation comes from
            // extractTranslation.
            scale.set(tX, tY, tZ)
            matrix.extractTranslation(node.translation)

            // Axes pointing opposite to the unit axes are mirrored in scale and matrix.
            if (0.999f >= matrix.determinant3x3())
            {
                // Only an axis mapped within 0.001 onto its own negative is mirrored. A column 0
                // of (-1, 0, 0) gives determinant -1, so scale.x becomes negative and values[0]
                // turns back to 1; when no column matches, nothing changes.
                val columnX = (matrix.column(0, Vector32(0f, 0f, 0f)) as Vector32).x
                if (columnX > -Vector32.X.x - 0.001f &&
                    columnX < -Vector32.X.x + 0.001f)
                {
                    scale.x *= -1
                    // Indices 0, 5 and 10 are the diagonal entries of the 16-value matrix, so each
                    // flip undoes its mirror before the rotation is extracted.
                    matrix.values[0] *= -1
                }

                val columnY = (matrix.column(1, Vector32(0f, 0f, 0f)) as Vector32).y
                if (columnY > -Vector32.Y.y - 0.001f &&
                    columnY < -Vector32.Y.y + 0.001f)
                {
                    scale.y *= -1
                    matrix.values[5] *= -1
                }

                val columnZ = (matrix.column(2, Vector32(0f, 0f, 0f)) as Vector32).z
                if (columnZ > -Vector32.Z.z - 0.001f &&
                    columnZ < -Vector32.Z.z + 0.001f)
                {
                    scale.z *= -1
                    matrix.values[10] *= -1
                }

            }

            // The rotation is read from the matrix after the flips above.
            matrix.toQuaternion(node.rotation, true)
        }

        fun parseMatrix(values: JsonArray?): Matrix42
        {
            val matrix = Matrix42()
            values?.run {
                // Takes exactly the first 16 array elements in order; a null array leaves the
                // matrix as Matrix42() built it.
                matrix.set(floatArrayOf(
                    get(0).asFloat(), get(1).asFloat(), get(2).asFloat(), get(3).asFloat(),
                    get(4).asFloat(), get(5).asFloat(), get(6).asFloat(), get(7).asFloat(),
                    get(8).asFloat(), get(9).asFloat(), get(10).asFloat(), get(11).asFloat(),
                    get(12).asFloat(), get(13).asFloat(), get(14).asFloat(), get(15).asFloat()
                ))
            }

            return matrix
        }

        // Returns the component offsets of the two UV sets and the total component count.
        fun computeAttributeOffsets(flags: Int, mesh: InnerMesh?): HashMap<String, Int>?
        {
            // Sets mesh.attributes as a side effect, so mesh must be non-null.
            val attributes = AbstractPrimitiveDecoder.buildFlags(flags)
            mesh!!.attributes = attributes
            val uv = HashMap<String, Int>()
            // Both offsets stay -1 when the layout has no matching attribute, and readVertices and
            // configureMaterial treat -1 as absent.
            var i = -1
            var j = -1
            var numComponent = 0
            var attributeOffset = 0
            var componentOffset = 0
            // Usage-16 attributes are placed by their index. For position 3, normal 3, usage 16
            // index 0 with 2 and usage 16 index 1 with 2, this gives uv0Index 6, uv1Index 8 and
            // numComponent 10.
            for (attribute: Attribute in attributes)
            {
                val usage = attribute.usage
                val count = attribute.numComponents
                if (usage != 16)
                {
                    componentOffset += count
                    attributeOffset += count
                }
                else if (attribute.index == 0)
                {
                    attributeOffset += count
                    i = componentOffset
                }
                else
                {
                    componentOffset += count
                    j = attributeOffset
                }

                numComponent += count
            }

            uv.also {
                it["uv0Index"] = i
                it["uv1Index"] = j
                it["numComponent"] = numComponent
            }

            // Always returns a map holding all three keys, even though the return type is
            // nullable.
            return uv
        }

        private fun checkRange(data: ByteArrayInputStream, offset: Int, size: Int)
        {
            val available = data.available()
            // Comparing size with available - offset avoids the overflow that offset + size could
            // hit; with 100 bytes available, offset 90 and size 20 this throws, because only 10
            // bytes remain.
            if (offset < 0 || size < 0 || offset > available || size > available - offset)
                throw IOException("file is too short")
        }

        @JvmStatic @Throws(IOException::class)
        fun readIndices(verticesData: ByteArrayInputStream, offset: Int, size: Int, json: JsonObject): IntArray
        {
            verticesData.reset()
            checkRange(verticesData, offset, size)
            val verticesDatum = ByteArray(size)
            verticesData.skip(offset.toLong())
            if (verticesData.read(verticesDatum, 0, size) == -1)
                throw IOException("file is too short")

            verticesData.close()

            // A "format" of "UNSIGNED_SHORT" or 16 means two bytes per index.
            return if ("UNSIGNED_SHORT" == json.getString("format", "") || json.getInt("format", -1) == 16)
            {
                val ints = IntArray(size / 2)
                var i = 0

                while (i < ints.size)
                {
                    // Little-endian: bytes 0x34 then 0x12 give 0x1234, which is 4660; an odd
                    // trailing byte is ignored.
                    ints[i] = (verticesDatum[i * 2].toInt() and 0xff) or
                            (verticesDatum[i * 2 + 1].toInt() and 0xff shl 8)
                    ++i
                }

                ints
            } else
            {
                // Otherwise one index per byte, read as an unsigned value from 0 to 255.
                val ints = IntArray(size)
                for (i in ints.indices)
                    ints[i] = verticesDatum[i].toInt() and 0xff

                ints
            }
        }
    }
}

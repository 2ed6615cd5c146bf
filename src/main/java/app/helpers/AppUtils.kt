/*
 * Gathers top-level helpers that share no state except the @JvmField values declared here:
 * conversions between PositionRotation and Placement transforms, unwrapping of wrapped exceptions,
 * bookkeeping on chunked byte buffers, header and URL accessors for HTTP messages, a supertype
 * search over a type system, and Android resource, screen and network queries. The material path
 * has two halves: applyMaterial fills a libGDX material from a Material2's values, and
 * buildFragmentShader and getVertexShader assemble GLSL sources whose declarations switch on
 * preprocessor flags defined by whoever compiles them. The two shader builders must agree on
 * varying names and types, since GLSL links the stages by name.
 */
package app.helpers

import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.geometry.PositionRotation
import app.geometry.Rotation
import app.geometry.Vec3
import app.launch.NetworkType
import app.material.AlphaMode
import app.material.BooleanValue
import app.material.FloatValue
import app.material.Material2
import app.material.MaterialAttributes
import app.material.ResourceValue
import app.material.TupleValue
import app.text.SelectionCommand
import app.visualization.mask.MaskRendererFactory
import context.AssetContext
import textures.Atlas
import attachment.Attachment
import builtins.BuiltinNames
import bytes.ByteChunk
import bytes.ChunkPool
import bytes.ChunkQueue
import chunks.Chunk
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute
import com.badlogic.gdx.utils.ObjectMap
import com.bumptech.glide.AppHelpers
import io.ktor.http.charset
import common.CacheTable
import common.DefaultSet
import common.EmptyList
import common.NoneSet
import common.PriorityLevel
import common.SceneRegistry
import common.TrueSet
import concurrency.DecisionValue
import concurrency.ErrorValue
import kotlin.coroutines.Continuation as AnyValue
import io.ktor.client.statement.HttpResponse as IncomingContent
import descriptors.CallableDescriptor
import furniture.model.Placement
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.HttpMessageBuilder as RequestLike
import io.ktor.http.URLBuilder as UrlBuilder
import io.ktor.http.Url as UrlHolder
import io.ktor.http.ParametersBuilder as parametersBuilder
import io.ktor.http.parseQueryString
import io.ktor.http.encodedPath
import io.ktor.client.engine.cio.InsufficientSpaceException
import material.AttributeTypes
import material.TextureAttributeValue as BranchContext
import material.ColorAttributeValue
import material.ExtendedTextureAttribute
import material.FloatAttributeValue
import material.IntAttributeValue
import material.OpacityBlendingAttribute
import material.ShadeVersionAttribute
import colors.Color4
import quaternion.Quaternion2
import overrides.OverrideUtils
import com.badlogic.gdx.graphics.g3d.Material as RenderMaterial
import io.ktor.client.request.HttpRequestBuilder as ClientRequest
import resolve.DescriptorUtils
import app.shaderparts.MaterialFlags
import shared.SharedRef
import vector.Vector32
import texture.GdxTexture
import typecheck.NoSupertypes
import typecheck.SupertypesPolicy
import typecheck.TypeCheckContext
import typesystem.SimpleType
import typesystem.TypeConstructor
import app.android.util.CollectionUtils
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern
import kotlin.math.min

@JvmField
var sharedRef: SharedRef? = null

/**
 * Builds a new Placement from copies of the position components and the x, y, z, w rotation
 * components; Placement takes the rotation first and the position second. copyTransformations does
 * the reverse mapping for whole maps.
 */
fun PositionRotation.toGdxTransform(): Placement {
    val vec = Vector32(position.x, position.y, position.z)
    val quat = Quaternion2(
        rotation.x,
        rotation.y,
        rotation.z,
        rotation.w
    )

    return Placement(quat, vec)
}

@JvmField
val defaultSet: DefaultSet = DefaultSet()

@JvmField
val emptyList = EmptyList()

@JvmField
val noneSet = NoneSet()

@JvmField
val trueSet = TrueSet()

@JvmField
val cacheTable = CacheTable()

@JvmField
val sLoadContext = SelectionCommand(29)

@JvmField
val sNoAlarmIntent = PriorityLevel(1)

@JvmField
val sDisplayAlarmIntent = PriorityLevel(0)

@JvmField
val sDateFormatThreadLocal = SceneRegistry()

/**
 * One shared instance labelled NO_DECISION; every holder of this reference sees the same object,
 * so callers can compare against it by identity.
 */
@JvmField
val emptyResult = DecisionValue("NO_DECISION")

/**
 * Follows the cause chain through java.util.concurrent CancellationException wrappers and returns
 * the first cause that is not one. CancellationException with cause IOException yields the
 * IOException; a receiver that is not a cancellation comes back unchanged because the loop never
 * runs.
 */
fun Throwable.unwrapCancellation(): Throwable {
    var error: Throwable? = this
    while (error is CancellationException) {
        // A cancellation that is its own cause cannot be unwrapped further
        if (error == error.cause) return this
        error = error.cause
    }
    // The loop ends on null when the last cancellation in the chain had no cause; then the
    // receiver is returned, not the innermost cancellation. An outer cancellation wrapping an
    // inner cancellation with no cause therefore yields the outer one.
    return error ?: this
}

/**
 * Strips wrappers whose class is exactly RuntimeException or ExecutionException, as long as each
 * has a cause. ExecutionException wrapping RuntimeException wrapping IOException yields the
 * IOException; a wrapper with a null cause is returned as is.
 */
fun unwrapExecutionError(errorParam: Throwable): Throwable {
    var error = errorParam
    // Classes are compared with equality rather than instanceof, so a subclass such as
    // IllegalStateException stops the unwrapping even though it extends RuntimeException.
    var errorClass: Class<out Throwable?> = error::class.java
    while (
        (errorClass == RuntimeException::class.java || errorClass == ExecutionException::class.java)
        && error.cause != null
    ) {
        // The non-null assertion is backed by the cause check in the loop condition.
        error = error.cause!!
        errorClass = error::class.java
    }
    return error
}

@JvmField
val pairCache = MaskRendererFactory()

/**
 * Shared zero-length array; having no elements, it holds nothing a caller could change, so one
 * instance can be handed out wherever an empty array is needed.
 */
@JvmField
val EMPTY_BYTES = ByteArray(0)

/**
 * Copies every remaining byte of source into the chunk's memory at its write position, then
 * commits that same count. The space check runs first, so on failure nothing is copied: with limit
 * 100, writePos 90 and 16 bytes remaining, available is 10 and InsufficientSpaceException reports
 * 16 needed against 10 free.
 */
fun ByteChunk.writeBytes(source: ByteBuffer) {
    val pending = source.remaining()
    val start = writePos

    val available = limit - start
    if (available < pending) {
        throw InsufficientSpaceException("buffer content", pending, available)
    }

    AppHelpers.copyBytes(source, memory, start)
    commit(pending)
}

/**
 * Reads the charset parameter of the Content-Type header; null when the header is absent or when
 * the parsed content type names no charset.
 */
public val OutgoingContent.charset: Charset?
    get() = headers["Content-Type"]?.let { ContentType.parse(it) }?.let { it.charset() }

/**
 * Adjusts a chunk relative to this queue depending on how much unread data it holds and how near
 * its write limit is to its capacity. It returns at once when the chunk is the queue itself; a
 * chunk with no unread bytes goes to appendChunk; one with at least 8 bytes between writeLimit and
 * capacity only passes its readPos to the queue; the remaining case borrows start space from the
 * following chunk.
 */
public fun ChunkQueue.compactChunk(chunk: Chunk) {
    if (chunk === this) return

    val chunkWriteEnd = chunk.writePos
    val readPosition = chunk.readPos
    // writePos at or below readPos means the chunk holds no unread bytes.
    if (chunkWriteEnd <= readPosition) {
        appendChunk(chunk)
        return
    }

    val writeLimit = chunk.writeLimit
    val size = chunk.capacity
    // Fewer than 8 bytes separate writeLimit from capacity; the shortfall from 8 decides how many
    // bytes are taken from the following chunk's start gap.
    if (size - writeLimit < 8) {
        val following = chunk.nextChunk()
        // With no following chunk there is nowhere to borrow from, so the chunk is recycled.
        if (following == null) {
            recycleChunk(chunk);
            return
        }

        // Worked case: capacity 4096 and writeLimit 4090 give emptyLength 6 and remainingFree 2;
        // with 100 unread bytes copySize is min(100, 2) = 2, and with only 1 unread byte it would
        // be 1.
        val readRemaining = chunk.writePos - chunk.readPos
        val emptyLength = size - chunk.writeLimit
        val remainingFree = 8 - emptyLength
        val copySize = min(readRemaining, remainingFree)
        // The following chunk needs at least copySize bytes free before its data; otherwise the
        // chunk is recycled instead.
        if (following.startGap < copySize) {
            recycleChunk(chunk)
        } else {
            // reserveStart receives the following chunk's read position minus copySize, claiming
            // that many bytes in front of its data.
            following.reserveStart(following.readPos - copySize)
            // More unread bytes than copySize: the chunk stays, its writeLimit is opened to full
            // capacity, the queue's writePos is synced to the chunk's and byteCount grows by
            // copySize. In the worked case, 100 > 2 takes this branch.
            if (readRemaining > copySize) {
                chunk.writeLimit = size
                writePos = chunk.writePos
                byteCount += copySize
            } else {
                // All unread bytes fit in copySize: the following chunk is unlinked, byteCount
                // drops by its unread length minus copySize, and the chunk is cleared and handed
                // back to pool. With 1 unread byte and a following chunk holding 50 unread,
                // byteCount falls by 49.
                unlinkChunk(following)
                byteCount -= following.writePos - following.readPos - copySize
                chunk.clear()
                chunk.recycleTo(pool)
            }
        }
    } else {
        // At least 8 bytes are already free past writeLimit, so only the queue's read position is
        // set to the chunk's.
        readPos = readPosition
    }
}

/**
 * Parses the Content-Length header with toLong; null when the header is absent, and a non-numeric
 * value makes toLong throw NumberFormatException.
 */
public val IncomingContent.contentLength: Long?
    get() = headers["Content-Length"]?.toLong()

/**
 * The receiver is cast to a client request builder before its headers are read, so any other kind
 * of message builder makes the cast throw ClassCastException. Returns null when no Content-Type
 * header is set.
 */
public val RequestLike.contentType: ContentType?
    get() = (this as ClientRequest).headers["Content-Type"]?.let { ContentType.parse(it) }

/**
 * Builds the request target from the encoded path and query. Path "api/v1" with query "a=1" gives
 * "/api/v1?a=1"; path "/x" with an empty query and trailingQuery set gives "/x?"; an empty path
 * with an empty query and no trailingQuery gives the empty string.
 */
fun UrlHolder.buildRequestTarget(): String {
    val urlBuilder = StringBuilder()
    val encodedPath = encodedPath
    val encodedQuery = encodedQuery
    // A slash is added only to non-blank paths that lack one, so an empty path with query "a=1"
    // yields "?a=1" with no slash.
    if (encodedPath.isNotBlank() && !encodedPath.startsWith("/")) urlBuilder.append('/')
    urlBuilder.append(encodedPath)
    // The question mark is kept for an empty query when trailingQuery is set, so a URL ending in a
    // bare "?" keeps it.
    if (encodedQuery.isNotEmpty() || trailingQuery) urlBuilder.append("?")
    urlBuilder.append(encodedQuery)
    return urlBuilder.toString()
}

/**
 * Hex form of the identity hash code, independent of any overridden hashCode; a null receiver has
 * identity hash 0 and so gives "0".
 */
fun Any?.identityHex(): String {
    return Integer.toHexString(System.identityHashCode(this))
}

/**
 * Host and port joined by a colon: host localhost with port 8080 gives "localhost:8080". The port
 * is always written, even when it is the protocol's usual one.
 */
val UrlHolder.hostWithPort: String
    get() = "$host:$port"

/**
 * Searches the supertypes of type for one meeting a fixed predicate built from removeLeadingUntil,
 * nullableAny and isDefinitelyNotNull, and returns true at the first match. The start type is
 * tested before beginCheck runs, and each supertype is tested as soon as the policy produces it,
 * before it is queued. Types for which nullableAny holds are visited but not expanded. Returns
 * false once the work list is empty.
 */
fun TypeCheckContext.isSubtypeOf(type: SimpleType, supertypesPolicy: SupertypesPolicy): Boolean {
    val typeSystemContext = typeSystem
    // The same predicate is applied to each produced supertype inside the loop; the two must stay
    // identical or start types and supertypes are judged differently.
    if ((typeSystemContext.removeLeadingUntil(type) && !typeSystemContext.nullableAny(type)) || typeSystemContext.isDefinitelyNotNull(type)) return true

    beginCheck()
    // supertypeStack and visited are asserted non-null right after beginCheck, so beginCheck must
    // have prepared them; if either is still null this throws NullPointerException.
    val isFinalType = supertypeStack!!
    val visited = visited!!
    isFinalType.push(type)
    while (true) {
        if (isFinalType.isEmpty()) {
            endCheck()
            return false
        }
        // Once more than 1000 distinct types have been visited, error throws IllegalStateException
        // naming the type and listing every visited supertype.
        if (visited.size > 1000) {
            error("Too many supertypes for type: $type. Supertypes = ${visited.joinToString()}")
        }
        val current = isFinalType.pop()
        // visited.add returns false for a type already seen, so each type is expanded at most once
        // and cycles in the supertype graph end.
        if (visited.add(current)) {
            // A type for which nullableAny holds is switched to NoSupertypes, so its supertypes
            // are skipped whatever the caller's policy; a caller passing NoSupertypes gets only
            // the start type tested.
            val policy = if (typeSystemContext.nullableAny(current)) NoSupertypes else supertypesPolicy

            if (policy == NoSupertypes) continue
            for (argument in typeSystemContext.constructorSupertypes(typeSystemContext.typeConstructor(current))) {
                // The policy turns each constructor supertype into a concrete type in this context
                // before it is tested and queued.
                val supertype = policy.supertypes(this, argument)
                if ((typeSystemContext.removeLeadingUntil(supertype) && !typeSystemContext.nullableAny(supertype)) || typeSystemContext.isDefinitelyNotNull(supertype)) {
                    endCheck()
                    return true
                }
                isFinalType.add(supertype)
            }
        }
    }
}

/**
 * Decides in fixed order: true when appendArgumentType holds for subType, false when nullableAny
 * holds, otherwise whether subType's type constructor matches superConstructor under
 * isSameConstructor. The stub step runs only when isStubAllowed is set, and before the constructor
 * is read.
 */
fun TypeCheckContext.isSubtypeOfClassifier(subType: SimpleType, superConstructor: TypeConstructor): Boolean {
    val typeSystemContext = typeSystem
    if (with(typeSystemContext) {
            appendArgumentType(subType)
        })
        return true

    if (with(typeSystemContext) { nullableAny(subType) })
        return false

    if (isStubAllowed)
        with(typeSystemContext) { stubSubstitute(subType) }

    val constructor = with(typeSystemContext) {
        typeConstructor(subType)
    }
    return with(typeSystemContext) {
        isSameConstructor(constructor, superConstructor)
    }
}

/**
 * True when the absolute value is at most 1e-14: 1e-15f and -1e-15f count as zero, 1e-6f does not,
 * and NaN gives false because every comparison with NaN is false.
 */
fun isNearZero(value: Float): Boolean {
    return Math.abs(value) <= 1e-14f
}

/**
 * Copies a Material2's values into libGDX material attributes. Colors, shininess and the two
 * coefficients are set only when present, the numeric ones only within range, and absent values
 * leave existing attributes untouched. Blending is set in an order that matters: the alpha mask's
 * blend first, then the alpha mode's, which replaces it since attributes of one type overwrite
 * each other, and last the opacity, which edits whatever blend is present. Each resource value
 * then becomes an ExtendedTextureAttribute.
 */
fun Material2.applyMaterial(assets: AssetContext, attributes: RenderMaterial, version: Int) {
    // The shading version attribute is written first and unconditionally, so every material passed
    // through here carries the given version.
    attributes.set(ShadeVersionAttribute(ShadeVersionAttribute.dalviRen, version))

    // Looks up one color usage; a stored value must be a TupleValue holding a Color4, or the casts
    // throw ClassCastException. Returns null when the usage is missing so the caller skips it.
    fun colorValue(usage: MaterialAttributes, type: Long): ColorAttributeValue? {
        val value = values[usage] as TupleValue?

        return if (value != null) {
            val color = value.data as Color4
            ColorAttributeValue(type, color.r, color.g, color.b, color.a)
        } else {
            null
        }
    }

    // Each of the five color usages maps to the libGDX ColorAttribute type of the same name.
    colorValue(MaterialAttributes.AMBIENT_USAGE, ColorAttribute.Ambient)?.let { value ->
        attributes.set(value)
    }

    colorValue(MaterialAttributes.DIFFUSE_USAGE, ColorAttribute.Diffuse)?.let { value ->
        attributes.set(value)
    }

    colorValue(MaterialAttributes.SPECULAR_USAGE, ColorAttribute.Specular)?.let { value ->
        attributes.set(value)
    }

    colorValue(MaterialAttributes.EMISSIVE_USAGE, ColorAttribute.Emissive)?.let { value ->
        attributes.set(value)
    }

    colorValue(MaterialAttributes.REFLECTION_USAGE, ColorAttribute.Reflection)?.let { value ->
        attributes.set(value)
    }

    // Shininess
    val shininessValue = (values[MaterialAttributes.SHININESS_USAGE] as FloatValue?)?.let { it.data as Float }
    // Shininess is applied only within (0, 1]: 0.5 is set, while 0, negative values and 1.5 are
    // ignored.
    if (shininessValue != null && shininessValue > 0f && shininessValue <= 1f) {
        attributes.set(FloatAttributeValue(FloatAttribute.Shininess, shininessValue))
    }

    // type here is the receiver's property; the local type declared inside the loop below shadows
    // it only within the loop.
    val textureAttributes = BranchContext(type)
    attributes.set(textureAttributes)

    // Mask
    val maskValue = (values[MaterialAttributes.ALPHA_MASK_USAGE] as BooleanValue?)?.let { it.data as Boolean } ?: false
    // A masked material gets an alpha-test threshold of 0.4 and source-alpha blending; a missing
    // mask flag counts as false. The blend set here may be replaced by the alpha mode below.
    if (maskValue) {
        attributes.set(FloatAttributeValue(FloatAttribute.AlphaTest, 0.4f))
        attributes.set(OpacityBlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f))
    }

    //Two sided faces
    val isDoubleSided = (values[MaterialAttributes.DOUBLE_SIDED_USAGE] as BooleanValue?)?.let { it.data as Boolean } ?: false
    // A CullFace value of 0 turns face culling off in libGDX, so both sides of each face are
    // drawn; a missing flag counts as false.
    if (isDoubleSided) {
        attributes.set(IntAttributeValue(IntAttribute.CullFace, 0))
    }

    // DiffuseCoeff
    val diffuseValue = (values[MaterialAttributes.DIFFUSE_COEF_USAGE] as FloatValue?)?.let { it.data as Float }
    // The diffuse and specular coefficients follow the same (0, 1] rule as shininess.
    if (diffuseValue != null && diffuseValue > 0f && diffuseValue <= 1f) {
        attributes.set(FloatAttributeValue(FloatAttributeValue.DiffuseCoef, diffuseValue))
    }

    // SpecularCoeff
    val specularValue = (values[MaterialAttributes.SPECULAR_COEF_USAGE] as FloatValue?)?.let { it.data as Float }
    if (specularValue != null && specularValue > 0f && specularValue <= 1f) {
        attributes.set(FloatAttributeValue(FloatAttributeValue.SpecularCoef, specularValue))
    }

    // DEFAULT uses the attribute's no-argument constructor; MULT blends with (ZERO, SRC_COLOR), so
    // the output is source color times destination; ADD uses (ONE, ONE), so source and destination
    // are summed. Any other mode keeps whatever blend the mask step set, if any.
    when (alphaMode) {
        AlphaMode.ALPHA_MODE_DEFAULT -> attributes.set(OpacityBlendingAttribute())
        AlphaMode.ALPHA_MODE_MULT -> attributes.set(OpacityBlendingAttribute(GL20.GL_ZERO, GL20.GL_SRC_COLOR, 1f))
        AlphaMode.ALPHA_MODE_ADD -> attributes.set(OpacityBlendingAttribute(GL20.GL_ONE, GL20.GL_ONE, 1f))
        else -> {}
    }

    val opacityValue = (values[MaterialAttributes.OPACITY_USAGE] as FloatValue?)?.let { it.data as Float }
    // Opacity is used only strictly between 0 and 1, so 1 or more leaves blending unchanged. With
    // 0.5 and a blend already set, only its opacity becomes 0.5 and its factors stay; with none, a
    // source-alpha blend with opacity 0.5 is added.
    if (opacityValue != null && opacityValue > 0f && opacityValue < 1f) {
        val blendAttribute = attributes[BlendingAttribute.Type] as OpacityBlendingAttribute?
        if (blendAttribute != null)
            blendAttribute.opacity = opacityValue
        else
            attributes.set(OpacityBlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, opacityValue))
    }

    // Load all atlas if not already.
    val atlasMap = ObjectMap<String, Atlas>()

    for ((key, value) in values) {
        // Only resource values become textures; entries of any other kind are skipped by this
        // loop.
        if (value !is ResourceValue) continue

        // Load atlas if necessary
        if (!atlasMap.containsKey((value.data as Attachment).path))
            atlasMap.put(value.data.path, assets.load(value.data.path))

        // Set attributes
        val attItem: ResourceValue = value
        val attValue: Attachment = (attItem.data as Attachment)

        // Build the ExtAttr with all its atlases and info.
        val atlas = atlasMap[attValue.path]
        // AttributeTypes.typeOf turns the usage key into the attribute type the texture attribute
        // is created with.
        val type = AttributeTypes.typeOf(key)

        // The atlas is the object cached for this path, so offset and scale are written onto that
        // shared object.
        atlas.setOffset(attValue.u, attValue.v)
        atlas.setScale(attValue.scaleU, attValue.scaleV)

        val attachOffset = attValue.offset

        // Setting up info
        val offsetX = attachOffset?.x ?: 0f
        // A missing offset, scale or size falls back to offset 0, scale 1 and size 0.
        val offsetY = attachOffset?.y ?: 0f
        val attachScale = attValue.scale
        val scaleX = attachScale?.x ?: 1f
        val scaleY = attachScale?.y ?: 1f
        val size = attValue.size
        val sizeX = size?.x ?: 0f
        val sizeY = size?.y ?: 0f

        // The loaded atlas must be a GdxTexture, or the cast throws ClassCastException; depth and
        // size are written onto it before it is wrapped.
        val atlasTexture = atlas as GdxTexture
        atlasTexture.depth = attValue.depth
        atlasTexture.size.x = sizeX
        atlasTexture.size.y = sizeY

        // The attribute carries the type, texture, offset, scale and the attachment's rotation;
        // setting it replaces any earlier attribute of the same type.
        val emitOnly = ExtendedTextureAttribute(type, atlasTexture, offsetX, offsetY, scaleX, scaleY, attValue.rotation)

        emitOnly.atlas = atlas

        attributes.set(emitOnly)
    }
}

/**
 * Resolves resId and every key of map to integer resources, then returns the enum whose key
 * resolves to the same integer as resId, or defaultValue when none does. If resId gives 2 and keys
 * a and b give 1 and 2, the enum mapped to b is returned. Keys resolving to the same integer
 * collapse and the later one in map order wins. A missing resource id makes getInteger throw
 * Resources.NotFoundException.
 */
fun mapResourceValue(context: Context, resId: Int, map: LinkedHashMap<Int, Enum<*>>, defaultValue: Enum<*>): Enum<*> {
    val resources = context.resources
    val cachedResId = resources.getInteger(resId)
    val collectionSize = map.size
    // The lookup table is rebuilt on every call, sized through mapCapacity from the entry count,
    // and keyed by resolved integers rather than resource ids.
    val cacheResId = LinkedHashMap<Int, Enum<*>>(CollectionUtils.mapCapacity(collectionSize))
    for ((key, value) in map) {
        val resIdKey = resources.getInteger(key)
        cacheResId.put(resIdKey, value)
    }

    return cacheResId.get(cachedResId) ?: defaultValue
}

/**
 * getValue with resolveRefs true follows resource references to the final value; value.float reads
 * the raw data as a float, which is only meaningful for a resource of float type.
 */
fun getResourceFloat(context: Context, field: Int): Float {
    val value = TypedValue()
    context.resources.getValue(field, value, true)

    return value.float
}

/**
 * Assembles the GLSL fragment shader with two insertion points: helper goes at file scope after
 * the material lookup functions and before main, and shader goes inside main after diffuseTerm,
 * alpha and a zero specularTerm are declared, before the alpha test and final color. A snippet can
 * read V, L, H, N, the dot products, diffuse, specular, roughness and linRou, and adds specular
 * light only by assigning specularTerm. Which declarations survive depends on the preprocessor
 * flags defined at compile time.
 */
fun buildFragmentShader(helper: String, shader: String): String {
    var builder = ""

    // The precision statement is compiled only for GL ES, where fragment shaders have no default
    // float precision.
    builder += ("#ifdef GL_ES                                                                       \n")
    builder += ("    precision highp float;                                                         \n")
    builder += ("#endif                                                                             \n")

    //Fragment texture
    builder += ("#ifdef diffuseTextureFlag                                                          \n")
    // Each sampler exists only when its flag is defined; diffuse and emissive also get a vec4
    // atlas transform that getAtlasPosition reads.
    builder += ("    uniform sampler2D u_diffuseTexture;                                            \n")
    builder += ("    uniform vec4 u_diffuseUVAtlasTransform;                                        \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef specularTextureFlag                                                         \n")
    builder += ("    uniform sampler2D u_specularTexture;                                           \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef shininessTextureFlag                                                        \n")
    builder += ("    uniform sampler2D u_shininessTexture;                                          \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef ambientTextureFlag                                                          \n")
    builder += ("    uniform sampler2D u_ambientTexture;                                            \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef alphaMaskFlag                                                               \n")
    builder += ("    uniform sampler2D u_alphaMask;                                                 \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef emissiveTextureFlag                                                         \n")
    builder += ("    uniform sampler2D u_emissiveTexture;                                           \n")
    builder += ("    uniform vec4 u_emissiveUVAtlasTransform;                                       \n")
    builder += ("#endif                                                                             \n")
    //Fragment Attribute
    builder += ("#ifdef diffuseColorFlag                                                            \n")
    builder += ("    uniform vec4 u_diffuseColor;                                                   \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef diffuseCoeffFlag                                                            \n")
    builder += ("    uniform float u_diffuseCoeff;                                                  \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef specularColorFlag                                                           \n")
    builder += ("    uniform vec4 u_specularColor;                                                  \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef specularCoeffFlag                                                           \n")
    builder += ("    uniform float u_specularCoeff;                                                 \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef shininessFlag                                                               \n")
    builder += ("    uniform float u_shininess;                                                     \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef emissiveColorFlag                                                           \n")
    builder += ("    uniform vec4 u_emissiveColor;                                                  \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef alphaTestFlag                                                               \n")
    builder += ("    uniform float u_alphaTest;                                                     \n")
    builder += ("#endif                                                                             \n")
    //Uniform
    builder += ("uniform float u_opacity;                       \n")
    // These uniforms carry no flag, so they are declared in every variant of the shader.
    builder += ("uniform vec4 u_cameraPosition;          \n")
    builder += ("uniform vec3 u_cameraDirection;        \n")
    builder += ("uniform vec3 u_cameraUp;                      \n")
    builder += ("uniform vec3 u_luminosity;                  \n")
    builder += ("uniform float u_contrast;                     \n")
    builder += ("uniform float u_saturation;                 \n")

    //Variables
    builder += ("varying vec3 v_position;                      \n")
    // v_position and v_normal must match the vertex shader's varyings in name and type for the
    // stages to link.
    builder += ("varying vec3 v_normal;                          \n")

    //Varying
    builder += ("#ifdef diffuseTextureFlag                                                          \n")
    // Each UV varying must be guarded by the same flag as its counterpart in getVertexShader.
    builder += ("    varying vec2 v_diffuseUV;                                                      \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef specularTextureFlag                                                         \n")
    builder += ("    varying vec2 v_specularUV;                                                     \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef shininessTextureFlag                                                        \n")
    builder += ("    varying vec2 v_shininessUV;                                                    \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef ambientTextureFlag                                                          \n")
    builder += ("    varying vec2 v_ambientUV;                                                      \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef emissiveTextureFlag                                                         \n")
    builder += ("    varying vec2 v_emissiveUV;                                                     \n")
    builder += ("#endif                                                                             \n")
    builder += ("#ifdef alphaMaskFlag                                                               \n")
    builder += ("    varying vec2 v_alphaMaskUV;                                                    \n")
    builder += ("#endif                                                                             \n")

    //Common function
    builder += ("vec3 getNormal() {                                                             \n")
    // Renormalizes the normal, since interpolating unit vectors across a triangle yields shorter
    // ones.
    builder += ("    return normalize(v_normal);                                                \n")
    builder += ("}                                                                              \n")

    // The reflection term is always zero.
    builder += ("vec4 getReflection(vec3 V, vec3 N) {                                           \n")
    builder += ("    return vec4(0.0);                                                          \n")
    builder += ("}                                                                              \n")

    //Atlas lookup helpers
    builder += ("#ifndef ATLAS_TRANSFORM                                                                \n")
    // Include guard: this block defines ATLAS_TRANSFORM, so the identical block after getShininess
    // is dropped by the preprocessor. getTexPosition scales the red channel by u_nbTextureAtlas,
    // floors it and clamps to a tile index: with 4 atlases, red 0.6 gives 2.4 and index 2, while
    // red 1.0 gives 4, clamped to 3. Without atlasTextureFlag the index is 0.
    builder += ("#define ATLAS_TRANSFORM                                                        \n")
    builder += ("uniform float u_nbTextureAtlas;                                                \n")
    builder += ("float getTexPosition() {                                                       \n")
    builder += ("   #ifdef atlasTextureFlag                                                     \n")
    builder += ("       float value = texture2D(u_atlasTexture, v_atlasUV).r * u_nbTextureAtlas;\n")
    builder += ("       return clamp(floor(value), 0.0, u_nbTextureAtlas - 1.0);                \n")
    builder += ("   #else                                                                       \n")
    builder += ("       return 0.0;                                                             \n")
    builder += ("   #endif                                                                      \n")
    builder += ("}                                                                              \n")
    // Offsets into the chosen tile and wraps the UV inside it with fract: texInfo (0.25, 0, 0.25,
    // 1), index 2 and UV (1.3, 0.5) give (0.5, 0) + (0.3, 0.5) * (0.25, 1) = (0.575, 0.5). Without
    // atlasTextureFlag the UV passes through unchanged.
    builder += ("vec2 getAtlasPosition(vec2 texPos, vec4 texInfo, float position) {             \n")
    builder += ("   #ifdef atlasTextureFlag                                                     \n")
    builder += ("       return position * texInfo.xy + fract(texPos) * texInfo.zw;              \n")
    builder += ("   #else                                                                       \n")
    builder += ("       return texPos;                                                          \n")
    builder += ("   #endif                                                                      \n")
    builder += ("}                                                                              \n")
    builder += ("#endif                                                                         \n")

    //Material lookups
    builder += ("vec4 getDiffuse() {                                                                                            \n")
    // With both a diffuse texture and color they multiply; either alone is used as is; with
    // neither the result is opaque black.
    builder += ("    #if defined(diffuseTextureFlag) && defined(diffuseColorFlag)                                               \n")
    builder += ("        vec4 diffuse = texture2D(                                                                              \n")
    builder += ("            u_diffuseTexture,                                                                                  \n")
    builder += ("            getAtlasPosition(v_diffuseUV, u_diffuseUVAtlasTransform, getTexPosition())                                           \n")
    builder += ("        ) * u_diffuseColor;                                                                                    \n")
    builder += ("    #elif defined(diffuseTextureFlag)                                                                          \n")
    builder += ("        vec4 diffuse = texture2D(u_diffuseTexture, getAtlasPosition(v_diffuseUV, u_diffuseUVAtlasTransform, getTexPosition()));  \n")
    builder += ("    #elif defined(diffuseColorFlag)                                                                            \n")
    builder += ("        vec4 diffuse = u_diffuseColor;                                                                         \n")
    builder += ("    #else                                                                                                      \n")
    builder += ("        vec4 diffuse = vec4(vec3(0.), 1.);                                                                     \n")
    builder += ("    #endif                                                                                                     \n")
    builder += ("    return diffuse;                                                                                            \n")
    builder += ("}                                                                                                              \n")
    // Same four cases as getDiffuse, but the specular texture is sampled at its raw UV with no
    // atlas transform.
    builder += ("vec4 getSpecular() {                                                                                           \n")
    builder += ("    #if defined(specularTextureFlag) && defined(specularColorFlag)                                             \n")
    builder += ("        vec4 specular = texture2D(u_specularTexture, v_specularUV) * u_specularColor;                          \n")
    builder += ("    #elif defined(specularTextureFlag)                                                                         \n")
    builder += ("        vec4 specular = texture2D(u_specularTexture, v_specularUV);                                            \n")
    builder += ("    #elif defined(specularColorFlag)                                                                           \n")
    builder += ("        vec4 specular = u_specularColor;                                                                       \n")
    builder += ("    #else                                                                                                      \n")
    builder += ("        vec4 specular = vec4(vec3(0.), 1.);                                                                    \n")
    builder += ("    #endif                                                                                                     \n")
    builder += ("    return specular;                                                                                           \n")
    builder += ("}                                                                                                              \n")
    // Shininess comes from the texture's alpha when HBMModelFlag is defined, otherwise from the
    // RGB dotted with 0.33 each, so white gives 0.99; failing a texture it uses the uniform, and
    // with neither it is 0.2.
    builder += ("float getShininess() {                                                                                         \n")
    builder += ("    #if defined(shininessTextureFlag)                                                                          \n")
    builder += ("        #if defined(HBMModelFlag)                                                                              \n")
    builder += ("            float shininess = texture2D(u_shininessTexture, v_shininessUV).a;                                  \n")
    builder += ("        #else                                                                                                  \n")
    builder += ("            float shininess = dot(texture2D(u_shininessTexture, v_shininessUV).rgb, vec3(0.33));               \n")
    builder += ("        #endif                                                                                                 \n")
    builder += ("    #elif defined(shininessFlag)                                                                               \n")
    builder += ("        float shininess = u_shininess;                                                                         \n")
    builder += ("    #else                                                                                                      \n")
    builder += ("        float shininess = 0.2;                                                                                 \n")
    builder += ("    #endif                                                                                                     \n")
    builder += ("                                                                                                               \n")
    builder += ("    return shininess;                                                                                          \n")
    builder += ("}                                                                                                              \n")
    // Guarded by ATLAS_TRANSFORM, which the earlier block already defined, so this copy never
    // reaches the compiler.
    builder += ("#ifndef ATLAS_TRANSFORM                                                                \n")
    builder += ("#define ATLAS_TRANSFORM                                                        \n")
    builder += ("uniform float u_nbTextureAtlas;                                                \n")
    builder += ("float getTexPosition() {                                                       \n")
    builder += ("   #ifdef atlasTextureFlag                                                     \n")
    builder += ("       float value = texture2D(u_atlasTexture, v_atlasUV).r * u_nbTextureAtlas;\n")
    builder += ("       return clamp(floor(value), 0.0, u_nbTextureAtlas - 1.0);                \n")
    builder += ("   #else                                                                       \n")
    builder += ("       return 0.0;                                                             \n")
    builder += ("   #endif                                                                      \n")
    builder += ("}                                                                              \n")
    builder += ("vec2 getAtlasPosition(vec2 texPos, vec4 texInfo, float position) {             \n")
    builder += ("   #ifdef atlasTextureFlag                                                     \n")
    builder += ("       return position * texInfo.xy + fract(texPos) * texInfo.zw;              \n")
    builder += ("   #else                                                                       \n")
    builder += ("       return texPos;                                                          \n")
    builder += ("   #endif                                                                      \n")
    builder += ("}                                                                              \n")
    builder += ("#endif                                                                         \n")
    // Emissive follows the diffuse pattern on RGB only, falling back to black when neither texture
    // nor color is defined.
    builder += ("vec3 getEmissive() {                                                                                           \n")
    builder += ("    #if defined(emissiveTextureFlag) && defined(emissiveColorFlag)                                             \n")
    builder += ("        vec3 emissive = texture2D(                                                                             \n")
    builder += ("            u_emissiveTexture,                                                                                 \n")
    builder += ("            getAtlasPosition(v_emissiveUV, u_emissiveUVAtlasTransform, getTexPosition())                                         \n")
    builder += ("        ).rgb * u_emissiveColor.rgb;                                                                           \n")
    builder += ("    #elif defined(emissiveTextureFlag)                                                                         \n")
    builder += ("        vec3 emissive = texture2D(                                                                             \n")
    builder += ("            u_emissiveTexture,                                                                                 \n")
    builder += ("            getAtlasPosition(v_emissiveUV, u_emissiveUVAtlasTransform, getTexPosition())).rgb;                                   \n")
    builder += ("     #elif defined(emissiveColorFlag)                                                                          \n")
    builder += ("        vec3 emissive = u_emissiveColor.rgb;                                                                   \n")
    builder += ("     #else                                                                                                     \n")
    builder += ("        vec3 emissive = vec3(0.);                                                                              \n")
    builder += ("     #endif                                                                                                    \n")
    builder += ("     return emissive;                                                                                          \n")
    builder += ("}                                                                                                              \n")
    // With no ambient texture the factor is white, so multiplying by it leaves the color
    // unchanged.
    builder += ("vec3 getAmbient() {                                                                                            \n")
    builder += ("#ifdef ambientTextureFlag                                                                                      \n")
    builder += ("    return texture2D(u_ambientTexture, v_ambientUV).rgb;                                                       \n")
    builder += ("#else                                                                                                          \n")
    builder += ("    return vec3(1.0);                                                                                          \n")
    builder += ("#endif                                                                                                         \n")
    builder += ("}                                                                                                              \n")
    // getAlphaMask exists only under alphaMaskFlag, the same flag that guards its one call in
    // main.
    builder += ("#ifdef alphaMaskFlag                                                                                           \n")
    builder += ("float getAlphaMask() {                                                                                         \n")
    builder += ("    return texture2D(u_alphaMask, v_alphaMaskUV).w;                                                            \n")
    builder += ("}                                                                                                              \n")
    builder += ("#endif                                                                                                         \n")

    // Inserted at file scope after the lookups, so helper can call them and define functions for
    // the shader snippet; it must not redeclare any name already defined above.
    builder += helper

    //Main
    builder += ("void main() {                                                                  \n")
    // The light sits at the camera, so H equals V and NdH is the absolute value of N·V; LdH is
    // fixed at 1.0.
    builder += ("    vec3 V          = normalize(u_cameraPosition.xyz - v_position);            \n")
    builder += ("    vec3 L          = V; //For the moment the light follow the camera.         \n")
    builder += ("    vec3 H          = normalize(V + L);                                        \n")
    builder += ("    vec3 N          = getNormal();                                             \n")
    builder += ("    float LdH       = 1.0;/*abs(dot(L, H));*/                                  \n")
    builder += ("    float VdH       = max(dot(V, H), 0.);                                      \n")
    builder += ("    float NdH       = abs(dot(N, H));                                          \n")
    builder += ("    float NdV       = max(dot(N, V), 0.);                                      \n")
    builder += ("    float NdL       = max(dot(N, L), 0.);                                      \n")
    builder += ("    vec4 diffuse    = getDiffuse();                                            \n")
    builder += ("    vec4 specular   = getSpecular();                                           \n")
    builder += ("    float roughness = getShininess();                                          \n")
    // linRou is the square of the getShininess value; 0.2 gives 0.04.
    builder += ("    float linRou    = roughness * roughness;                                   \n")
    // The coefficient scales all four components, including the alpha later read from
    // diffuseTerm.w.
    builder += ("    #ifdef diffuseCoeffFlag                                                    \n")
    builder += ("        vec4 diffuseTerm = u_diffuseCoeff * diffuse;                           \n")
    builder += ("    #else                                                                      \n")
    builder += ("        vec4 diffuseTerm = diffuse;                                            \n")
    builder += ("    #endif                                                                     \n")
    // Under HBMModelFlag the diffuse term becomes the average of diffuse and specular.
    builder += ("    #if defined(HBMModelFlag)                                                  \n")
    builder += ("        diffuseTerm = (diffuseTerm + specular) * 0.5;                          \n")
    builder += ("    #endif                                                                     \n")

    // Alpha comes from the mask when present, else from diffuse alpha times u_opacity when a
    // diffuse source exists and blendedFlag is defined; otherwise it is 0, which the alpha test
    // discards whenever its threshold is 0 or more.
    builder += ("    #if defined(alphaMaskFlag)                                                 \n")
    builder += ("        float alpha = getAlphaMask();                                          \n")
    builder += ("    #elif (defined(diffuseTextureFlag) || defined(diffuseColorFlag)) && defined(blendedFlag)\n")
    builder += ("        float alpha = diffuseTerm.w * u_opacity;                               \n")
    builder += ("    #else                                                                      \n")
    builder += ("        float alpha = 0.;                                                      \n")
    builder += ("    #endif                                                                     \n")
    // Stays zero unless the injected shader assigns it; it is clamped before being added to the
    // diffuse term.
    builder += ("    vec4 specularTerm = vec4(0.0);                                             \n")
    // The snippet lands inside main, so it may use every local declared above and must end with
    // complete statements.
    builder += shader

    // Fragments whose alpha is at or below u_alphaTest are dropped before any color is computed.
    builder += ("    #ifdef alphaTestFlag                                                       \n")
    builder += ("        if (alpha <= u_alphaTest)                                              \n")
    builder += ("            discard;                                                           \n")
    builder += ("    #endif                                                                     \n")

    // The lighting factor runs from 0.625 at NdL 0 to 0.875 at NdL 1, plus the emissive color, so
    // it never falls below 0.625 plus emissive.
    builder += ("    vec3 lightCoef = getEmissive() + vec3(1.) * (NdL + 2.5)*0.25;              \n")

    builder += ("     #ifdef ambientTextureFlag                                                 \n")
    // Specular is clamped to [0, 1] per channel before it is added, and the ambient texture, when
    // present, multiplies the whole sum.
    builder += ("        vec3 finalColor = getAmbient() * (diffuseTerm.rgb + clamp(specularTerm.rgb, 0., 1.)) * lightCoef;\n")
    builder += ("     #else                                                                     \n")
    builder += ("        vec3 finalColor = (diffuseTerm.rgb + clamp(specularTerm.rgb, 0., 1.)) * lightCoef;\n")
    builder += ("     #endif                                                                    \n")
    //Contrast & Saturation
    builder += ("    const vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                        \n")
    // Saturation mixes from the grey luminance at 0 to the full color at 1; contrast then mixes
    // from mid grey 0.5 at 0 to that result at 1, and u_luminosity is added. With contrast 0 every
    // pixel becomes 0.5 plus u_luminosity.
    builder += ("    const vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                                 \n")
    builder += ("    vec3 intensity = vec3(dot(finalColor, LumCoeff));                          \n")
    builder += ("    vec3 satColor = mix(intensity, finalColor, u_saturation);                  \n")
    builder += ("    finalColor = mix(AvgLumin, satColor, u_contrast) + u_luminosity;           \n")

    // Color and alpha are clamped to [0, 1] per channel before output.
    builder += ("    gl_FragColor = clamp(vec4(finalColor, alpha), 0., 1.);                     \n")
    builder += ("}")

    return builder
}

/**
 * Assembles the matching GLSL vertex shader: attributes, uniforms and the same flag-guarded
 * varyings as the fragment shader, then a main that runs the MaterialFlags snippets first and
 * transforms the position into world and clip space and the normal by u_normalMatrix.
 */
fun getVertexShader(): String {
    val builder = StringBuilder()

    builder.append("#ifdef GL_ES                                                                       \n")
    builder.append("    precision highp float;                                                         \n")
    builder.append("#endif                                                                             \n")

    //Attribute
    builder.append("attribute vec3 a_position;                                                         \n")
    // Ten texture-coordinate attributes, a_texCoord0 to a_texCoord9, are declared with no flag.
    builder.append("attribute vec3 a_normal;                                                           \n")
    builder.append("attribute vec3 a_tangent;                                                          \n")
    builder.append("attribute vec2 a_texCoord0;                                                        \n")
    builder.append("attribute vec2 a_texCoord1;                                                        \n")
    builder.append("attribute vec2 a_texCoord2;                                                        \n")
    builder.append("attribute vec2 a_texCoord3;                                                        \n")
    builder.append("attribute vec2 a_texCoord4;                                                        \n")
    builder.append("attribute vec2 a_texCoord5;                                                        \n")
    builder.append("attribute vec2 a_texCoord6;                                                        \n")
    builder.append("attribute vec2 a_texCoord7;                                                        \n")
    builder.append("attribute vec2 a_texCoord8;                                                        \n")
    builder.append("attribute vec2 a_texCoord9;                                                        \n")
    //Model matrix
    builder.append("uniform mat4 u_worldTrans;                                                         \n")
    //Camera uniform
    builder.append("uniform mat4 u_projViewTrans;                                                      \n")
    builder.append("uniform mat4 u_viewTrans;                                                          \n")
    builder.append("uniform mat4 u_viewWorldTrans;                                                     \n")
    builder.append("uniform mat3 u_normalMatrix;                                                       \n")
    builder.append("uniform vec3 u_cameraDirection;        \n")
    builder.append("uniform vec3 u_cameraUp;                      \n")
    // The rotation uniforms exist only when textureRotationFlag is defined.
    builder.append("#ifdef textureRotationFlag                                                         \n")
    builder.append("   uniform mat3 u_textureRotation;                                         \n")
    builder.append("   uniform float u_tangentRotation;                                        \n")
    builder.append("#endif                                                                     \n")
    //Fragment texture
    builder.append("#ifdef diffuseTextureFlag                                                          \n")
    // One UV transform uniform per texture flag; there is no ambient UV transform here.
    builder.append("    uniform vec4 u_diffuseUVTransform;                                             \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef specularTextureFlag                                                         \n")
    builder.append("    uniform vec4 u_specularUVTransform;                                            \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef shininessTextureFlag                                                        \n")
    builder.append("    uniform vec4 u_shininessUVTransform;                                           \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef emissiveTextureFlag                                                         \n")
    builder.append("    uniform vec4 u_emissiveUVTransform;                                            \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef alphaMaskFlag                                                               \n")
    builder.append("    uniform vec4 u_alphaMaskUVTransform;                                           \n")
    builder.append("#endif                                                                             \n")
    //Varying
    builder.append("varying vec3 v_position;                      \n")
    // These varyings must match the fragment shader's names, types and guarding flags, since GLSL
    // links the two stages by name.
    builder.append("varying vec3 v_normal;                          \n")
    builder.append("#ifdef diffuseTextureFlag                                                          \n")
    builder.append("    varying vec2 v_diffuseUV;                                                      \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef specularTextureFlag                                                         \n")
    builder.append("    varying vec2 v_specularUV;                                                     \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef shininessTextureFlag                                                        \n")
    builder.append("    varying vec2 v_shininessUV;                                                    \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef ambientTextureFlag                                                          \n")
    builder.append("    varying vec2 v_ambientUV;                                                      \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef emissiveTextureFlag                                                         \n")
    builder.append("    varying vec2 v_emissiveUV;                                                     \n")
    builder.append("#endif                                                                             \n")
    builder.append("#ifdef alphaMaskFlag                                                               \n")
    builder.append("    varying vec2 v_alphaMaskUV;                                                    \n")
    builder.append("#endif                                                                             \n")

    //Main
    builder.append("void main() {                                                                  \n")
    // The snippets are appended verbatim in this order as the first statements of main, before
    // worldPos is declared, so none of them can refer to worldPos.
    builder.append(MaterialFlags.textureRotation)
    builder.append(MaterialFlags.diffuseUv)
    builder.append(MaterialFlags.specularUv)
    builder.append(MaterialFlags.shininessUv)
    builder.append(MaterialFlags.ambientUv)
    builder.append(MaterialFlags.emissiveUv)
    builder.append(MaterialFlags.alphaMaskUv)
    // worldPos is the model-space position moved into world space by u_worldTrans; v_position
    // carries it to the fragment shader, which derives the view vector from it.
    builder.append("    vec4 worldPos = u_worldTrans * vec4(a_position, 1.0);                      \n")

    builder.append("    v_position = worldPos.xyz;                                                 \n")
    builder.append("    //px position in the scree                                                 \n")
    builder.append("    //(Allow to project the reflectionmap in screen coordinate)                \n")
    builder.append("    vec4 viewPos = u_projViewTrans * worldPos;                                 \n")

    // The normal is not normalized here; getNormal in the fragment shader does that after
    // interpolation.
    builder.append("    v_normal = u_normalMatrix * a_normal;                                      \n")
    builder.append("    //Can be replace by viewPos (if we stay in high position)                  \n")

    // Clip-space position from the combined projection-view matrix applied to the world position.
    builder.append("    gl_Position = u_projViewTrans * worldPos;                                  \n")
    builder.append("}")

    return builder.toString()
}

/**
 * Overwrites this builder's protocol, host, port, path, credentials, parameters, fragment and
 * trailing-query flag from url. Parameters are rebuilt by parsing url's encoded query into a new
 * ParametersBuilder, so url's own parameter object is not reused.
 */
public fun UrlBuilder.copyUrlInto(url: UrlHolder) {
    protocol = url.protocol
    host = url.host
    port = url.port
    encodedPath = url.encodedPath
    user = url.user
    password = url.password
    val parameters = parametersBuilder()
    parameters.appendAll(parseQueryString(url.encodedQuery))
    encodedParameters = parameters
    // Setting encodedParameters also wraps the same builder in the decoded view (parameters).
    fragment = url.fragment
    trailingQuery = url.trailingQuery
}

/**
 * Decides recursively whether a descriptor is, or overrides, a builtin member. The short-name
 * check rejects fast; a descriptor whose fully qualified name is listed and which takes no value
 * parameters matches; otherwise it must be an override candidate with at least one overridden
 * descriptor, and the answer is true if any overridden descriptor matches by the same rules.
 * Recursion ends at descriptors that override nothing.
 */
fun isBuiltinOverride(callableMemberDescriptor: CallableDescriptor): Boolean {
    if (callableMemberDescriptor.name !in BuiltinNames.shortNames) {
        return false
    }
    // A listed name with value parameters does not match here but still goes on to the override
    // check below.
    if (DescriptorUtils.fqNameOf(callableMemberDescriptor) in BuiltinNames.fqNames) {
        if (callableMemberDescriptor.valueParameters.isEmpty()) {
            return true
        }
    }
    if (!OverrideUtils.isOverrideCandidate(callableMemberDescriptor)) {
        return false
    }
    val overriddenDescriptors = callableMemberDescriptor.overriddenDescriptors
    if (overriddenDescriptors.isEmpty()) {
        return false
    }
    for (overridden in overriddenDescriptors) {
        if (isBuiltinOverride(overridden)) {
            return true
        }
    }
    return false
}

/**
 * Rethrows VirtualMachineError (such as OutOfMemoryError and StackOverflowError), ThreadDeath and
 * LinkageError and returns normally for everything else, so a catch-all handler can call it first
 * and go on to handle only the rest.
 */
fun Throwable.rethrowFatal() {
    when (this) {
        is VirtualMachineError,
        is ThreadDeath,
        is LinkageError -> throw this
        else -> {}
    }
}

/**
 * ErrorValue uses its own toString. Other values try toString followed by "@" and the identity
 * hash in hex; if toString throws, runCatching falls back to the class name with the same suffix,
 * such as "SomeClass@1f".
 */
fun AnyValue<*>.safeToString(): String {
    if (this is ErrorValue) return toString()

    return runCatching {
        "$this@${identityHex()}"
    }.getOrElse {
        "${this::class.java.name}@" + this.identityHex()
    }
}

/**
 * Returns the window size in pixels: from API 30 (R) it reads the current window metrics' bounds,
 * below that the deprecated Display.getSize fills the point.
 */
fun getScreenSize(activity: FragmentActivity): Point {
    val size = Point()
    val windowManager = activity.windowManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = windowManager.currentWindowMetrics.bounds
        size.x = bounds.width()
        size.y = bounds.height()
    } else {
        activity.windowManager.defaultDisplay.getSize(size)
    }
    return size
}

/**
 * Reverse of toGdxTransform for a whole map: each Placement becomes a PositionRotation with new
 * Vec3 and Rotation objects built from copied components. LinkedHashMap keeps the input's
 * iteration order and accepts a null key; an empty input gives an empty map.
 */
fun copyTransformations(
    entries: Map<Any?, Placement>
): LinkedHashMap<Any?, PositionRotation> {
    val transformations = LinkedHashMap<Any?, PositionRotation>(CollectionUtils.mapCapacity(entries.size))
    for (entry in entries.entries) {
        val key = entry.key
        val rotLookup = entry.value
        val vecRef = rotLookup.position
        val vec = Vec3(vecRef.x, vecRef.y, vecRef.z)
        val quaternion = rotLookup.rotation
        val rotVec = Rotation(
            quaternion.x,
            quaternion.y,
            quaternion.z,
            quaternion.w
        )
        transformations.put(key, PositionRotation(vec, rotVec))
    }
    return transformations
}

/**
 * Classifies the active connection. From API 23 (M): no active network or no internet capability
 * is NO_NETWORK, a metered network is MOBILE_CONNECTION, so metered Wi-Fi also counts as mobile,
 * and an unmetered one is OTHER. Below API 23 the deprecated NetworkInfo decides: absent or
 * disconnected is NO_NETWORK, TYPE_MOBILE is MOBILE_CONNECTION, anything else OTHER. Both paths
 * need the ACCESS_NETWORK_STATE permission.
 */
@Suppress("deprecation")
fun getNetworkType(context: AppCompatActivity): NetworkType {
    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connMgr.activeNetwork ?: return NetworkType.NO_NETWORK
        // When getNetworkCapabilities returns null for the active network the result is OTHER, not
        // NO_NETWORK.
        val capabilities = connMgr.getNetworkCapabilities(network) ?: return NetworkType.OTHER
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return NetworkType.NO_NETWORK
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) return NetworkType.MOBILE_CONNECTION
    } else {
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) return NetworkType.NO_NETWORK
        if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) return NetworkType.MOBILE_CONNECTION
    }
    return NetworkType.OTHER
}

/**
 * Looks a chunk up through chunkAt with the given size and the queue's tail start position.
 */
public fun ChunkQueue.peekChunk(size: Int): Chunk? {
    return chunkAt(size, tailStart())
}

/**
 * When other is the queue itself, null means nothing is buffered (readPos equals writePos and
 * byteCount is 0), and otherwise the queue is returned as a Chunk; any other chunk goes to
 * appendChunk, whose result is returned.
 */
public fun ChunkQueue.acquireChunk(other: Chunk): Chunk? {
    return when {
        other === this -> if (readPos == writePos && byteCount == 0L) null else this as Chunk
        else -> appendChunk(other)
    }
}

/**
 * A non-null chunk only makes the pool trim first; the result always comes from obtain(minSize).
 */
public fun ChunkPool.reserveChunk(minSize: Int, chunk: Chunk?): Chunk? {
    if (chunk != null) {
        this.trim()
    }

    return this.obtain(minSize)
}

/**
 * Substitutes arguments for %d, %s and %f tokens in order of appearance without regard to the
 * letter: formatTemplate("%s has %d", "box", 3) gives "box has 3". Null arguments print as "null",
 * extra arguments are ignored, tokens such as %x are left alone, and more tokens than arguments
 * throws Error.
 */
fun formatTemplate(fmt: String, vararg args: Any?): String {
    var fmt = fmt
    // The matcher scans the string as passed in while fmt is rebuilt, and each found token is
    // replaced at its first remaining occurrence in fmt.
    val patr = Pattern.compile("(%[dsf])")
    val m = patr.matcher(fmt)

    var count = 0
    while (m.find()) {
        if (count >= args.size) {
            // An Error rather than an Exception, so handlers catching only Exception do not
            // intercept it.
            throw Error("More formats than arguments!")
        }

        // The argument text is inserted literally
        fmt = fmt.replaceFirst(m.group(0), (args[count] ?: "null").toString())
        ++count
    }
    return fmt
}

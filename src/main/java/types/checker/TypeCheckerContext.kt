/*
 * Acts as a single context object that answers type-system queries, creates and recycles Android
 * bitmaps, and draws selection outlines. Most type queries forward to static CollectionUtils
 * helpers, and passes `this` back where a helper needs the context again (refineType,
 * captureFromArguments, commonSupertype, getStarProjectionOf, getSupertypeSet). Several overrides
 * build their answer from other helpers: the bound lookups fall back from flexible to plain lower
 * bounds, and these results feed hasMismatchedFlexibility, lowerBound and isFlexibleNullable.
 * render reads the shared companion flag and writes SelectionState for each selection group,
 * running a stencil pass for selected models and then an outline pass for unselected ones.
 */
package types.checker

import android.graphics.Bitmap
import bitmap.BitmapPool
import cachekey.CacheKeyUpdater
import capture.CaptureContext
import capturing.CapturedType
import capturing.CapturedTypeConstructor
import clearing.Clearable
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationReadyLambda
import descriptors.DescriptorContext
import descriptors.TypeParameterDescriptor
import errortypes.ErrorType
import graphics.GlRenderer
import inference.CaptureLowerBound
import inference.CapturedArguments
import inference.InferenceContext
import locking.Lockable
import markers.ArgumentList
import markers.CaptureStatus
import markers.CapturedTypeMarker
import markers.DefinitelyNotNullTypeMarker
import markers.FlexibleTypeMarker
import markers.SimpleTypeMarker
import markers.TypeArgumentListMarker
import markers.TypeConstructorMarker
import markers.TypeMarker
import markers.TypeParameterMarker
import markers.TypeVariance
import memory.MemoryTrimmer
import renderer.ModelInstance2
import platform.PlatformTypeContext
import progress.ProgressListener
import resolve.TypeResolverContext
import cameras.Renderable2
import selection.SelectionEntry
import app.selection.render.SelectionGroup
import selection.SelectionPass
import app.selection.render.SelectionRenderSystem
import selection.SelectionState
import shading.ShaderMeta
import shading.StencilSettings
import storage.StorageManager
import subtyping.SubtypingRequest
import sync.MutexState
import transfer.TransferCallback
import types.DefinitelyNotNullType
import types.FlexibleType
import types.SimpleType
import types.TypeCheckerProvider
import types.TypeConstructor
import types.TypeProjection
import types.TypeVarianceInfo
import types.UnwrappedType
import typesystem.TypeCheckerSupport
import typesystem.TypeSystemContext
import app.android.util.CollectionUtils
import java.security.MessageDigest
import java.util.ArrayList

class TypeCheckerContext: SubtypingPreparer, TypeSystemContext, TypeCheckerSupport, BitmapPool, CacheKeyUpdater, TypeCheckerProvider, TypeResolverContext, PlatformTypeContext, InferenceContext, Lockable, MemoryTrimmer, Clearable, ProgressListener, TransferCallback, SelectionPass, DescriptorContext, CaptureContext {
    /**
     * Each of the twelve named instances is built separately, so they are distinct objects and
     * identity checks between them are false; only the companion fields below are shared by all of
     * them.
     */
    companion object {

        /**
         * Read at the start of render on every instance; clearing it makes every render call
         * return before any selection state or GL state is touched.
         */
        @JvmField
        var enabled = true

        @JvmField
        val sharedInstance = TypeCheckerContext()
        @JvmField
        val commonInstance = TypeCheckerContext()
        @JvmField
        val standardInstance = TypeCheckerContext()
        @JvmField
        val basicInstance = TypeCheckerContext()
        @JvmField
        val plainInstance = TypeCheckerContext()
        @JvmField
        val simpleInstance = TypeCheckerContext()
        @JvmField
        val globalInstance = TypeCheckerContext()
        @JvmField
        val mainInstance = TypeCheckerContext()
        @JvmField
        val primaryInstance = TypeCheckerContext()
        @JvmField
        val directInstance = TypeCheckerContext()
        @JvmField
        val emptyInstance = TypeCheckerContext()
        @JvmField
        val noOpInstance = TypeCheckerContext()

        @JvmField
        val mutex = MutexState()
    }
    override fun withNullability(
        type: SimpleTypeMarker,
        nullable: Boolean,
    ): SimpleType? = CollectionUtils.withNullability(type,nullable)

    /**
     * Returns true only for a SimpleTypeMarker that the helper reports as nullable; any other
     * marker kind, including a flexible one, gives false without the helper being called.
     */
    fun isCapturedType(type : TypeMarker): Boolean {
        return type is SimpleTypeMarker && CollectionUtils.isNullableType(type)
    }

    override fun lowerBoundIfFlexible(type: TypeMarker): SimpleType? = CollectionUtils.lowerBoundIfFlexible(type)


    /**
     * If a flexible lower bound exists, the result is that bound made nullable; if the helper
     * yields null at either step, the elvis returns the original type unchanged.
     */
    fun lowerBoundOrSelf(type: TypeMarker): TypeMarker {
        return CollectionUtils.lowerBoundIfFlexible(type)?.let { CollectionUtils.withNullability(it, true) } ?: type
    }

    override fun getArguments(type: TypeMarker): List<Any> = CollectionUtils.getArguments(type)


    override fun isIntersection(captured: CapturedTypeMarker): Boolean = CollectionUtils.isIntersection(captured)


    /**
     * True when exactly one of the two bounds is nullable. For a non-flexible type both sides
     * receive the same lower bound, so the result is false there; if no lower bound exists, the
     * `!!` in the bound getters throws NullPointerException first.
     */
    override fun hasMismatchedFlexibility(type : TypeMarker): Boolean {
        return CollectionUtils.isNullableType(lowerBoundOfCaptured(type)) != CollectionUtils.isNullableType(
            getUpperBoundIfFlexible(type)
        )
    }

    override fun toSimpleType(type: SimpleTypeMarker): TypeConstructor = CollectionUtils.toSimpleType(type)

    /**
     * True only when a lower bound exists and the helper also finds a constructor for it; a null
     * at either step gives false.
     */
    override fun hasRawType(type : TypeMarker): Boolean {
        return CollectionUtils.lowerBoundIfFlexible(type)?.let { CollectionUtils.getTypeConstructorOrNull(it) } != null
    }

    override fun isErrorType(type : TypeMarker): Boolean = type is ErrorType

    override fun getRepresentativeType(flexible: FlexibleTypeMarker): SimpleType = CollectionUtils.getRepresentativeType(flexible)

    /**
     * Checks the index against the argument count before reading. With two arguments, indexes 0
     * and 1 are fetched, while -1 or 2 return null instead of reaching getArgumentSafe.
     */
    override fun getArgumentOrNull(type: SimpleTypeMarker, index: Int): TypeProjection? {
        return if (index >= 0 && index < CollectionUtils.getArgumentCountOf(type)) {
            CollectionUtils.getArgumentSafe(
                type,
                index
            )
        } else null
    }
    override fun isClassType(typeConstructor: TypeConstructorMarker): Boolean = CollectionUtils.isClassType(typeConstructor)

    override fun areEqualConstructors(
        typeConstructor: TypeConstructorMarker,
        other: TypeConstructorMarker,
    ): Boolean = CollectionUtils.areEqualConstructors(typeConstructor, other)

    override fun makeDefinitelyNotNull(type: SimpleTypeMarker) {
        CollectionUtils.makeDefinitelyNotNull(type)
    }
    override fun isCapturedFlag(type: TypeMarker): Boolean = CollectionUtils.isCapturedFlag(type)

    override fun getSupertypes(parameter: TypeParameterMarker): List<Any> = CollectionUtils.getSupertypes(parameter)

    /**
     * Dispatches on the runtime kind of the list. A SimpleTypeMarker is read through the helper,
     * an ArgumentList is indexed directly and cast to TypeProjection, and any other kind raises
     * IllegalStateException naming the value and its class. getArgumentCount uses the same
     * three-way split, so the two must accept the same kinds.
     */
    override fun getTypeArgumentAt(arguments: TypeArgumentListMarker, index: Int): TypeProjection {
        return when (arguments) {
            is SimpleTypeMarker -> CollectionUtils.getArgumentSafe(arguments, index)
            is ArgumentList -> arguments.get(index) as TypeProjection
            else -> error(
                "unknown type argument list type: " + arguments + ", " + arguments::class
            )
        }
    }

    override fun getTypeConstructorOrNull(type: SimpleTypeMarker): DefinitelyNotNullType? = CollectionUtils.getTypeConstructorOrNull(type)

    override fun isNullableConstructor(typeConstructor: TypeConstructorMarker): Boolean = CollectionUtils.isNullableConstructor(typeConstructor)

    override fun isStarArgument(typeConstructor: TypeConstructorMarker): Boolean = CollectionUtils.isStarArgument(typeConstructor)

    override fun refineType(type: TypeMarker): TypeMarker = CollectionUtils.refineType(this,type)

    override fun getParameter(typeConstructor: TypeConstructorMarker, index: Int): TypeParameterMarker = CollectionUtils.getParameter(typeConstructor,index)

    override fun getUpperBound(flexible: FlexibleTypeMarker): SimpleType = CollectionUtils.getUpperBound(flexible)

    override fun createIntersectionType(list: ArrayList<*>): UnwrappedType = CollectionUtils.createIntersectionType(list)

    /**
     * A flexible type gives its representative type. Otherwise the lower bound is used, and `!!`
     * throws NullPointerException when the helper returns null for it.
     */
    override fun lowerBoundOfCaptured(type: TypeMarker): SimpleType {
        return CollectionUtils.asFlexibleType(type)?.let { CollectionUtils.getRepresentativeType(it) } ?: CollectionUtils.lowerBoundIfFlexible(type)!!
    }

    override fun resolveFlexibleType(type: TypeMarker) {
        CollectionUtils.asFlexibleType(type)
    }

    override fun getClassTypeParameter(typeConstructor: TypeConstructorMarker): TypeParameterDescriptor = CollectionUtils.getClassTypeParameter(typeConstructor)

    /**
     * After Bitmap.recycle the pixel memory is released, so the caller must not draw or read this
     * bitmap again.
     */
    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun onProgress(current: Long, total: Long) {

    }

    /**
     * Bitmap.createBitmap throws IllegalArgumentException when width or height is zero or
     * negative.
     */
    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Prefers the flexible lower bound and only then falls back to lowerBoundOfCaptured, which can
     * throw; the chosen bound is then converted to its constructor.
     */
    override fun lowerBound(type: TypeMarker): TypeConstructor =
        CollectionUtils.toSimpleType(CollectionUtils.lowerBoundIfFlexible(type) ?: lowerBoundOfCaptured(type))

    /**
     * True exactly when the helper classes the type's constructor as a captured classifier.
     */
    override fun isDefinitelyNotNullable(type: SimpleTypeMarker): Boolean {
        return if (CollectionUtils.isCapturedClassifier(CollectionUtils.toSimpleType(type))) true else false
    }

    override fun getStarProjection(constructor: CapturedTypeConstructor): TypeProjection = CollectionUtils.getStarProjection(constructor)

    /**
     * A plain type check, so only CapturedType instances count, whatever the marker's other
     * properties.
     */
    override fun isCapturedArgument(captured: CapturedTypeMarker): Boolean {
        return captured is CapturedType
    }

    override fun captureFromArguments(type: SimpleTypeMarker): CapturedArguments = CollectionUtils.captureFromArguments(this,type)

    /**
     * Counts arguments using the same three-way dispatch as getTypeArgumentAt; unknown kinds raise
     * IllegalStateException.
     */
    override fun getArgumentCount(arguments: TypeArgumentListMarker): Int {
        return when (arguments) {
            is SimpleTypeMarker -> CollectionUtils.getArgumentCountOf(arguments)
            is ArgumentList -> arguments.size
            else -> error("unknown type argument list type: " + arguments + ", " + arguments::class)
        }
    }

    override fun isInlineClass(typeConstructor: TypeConstructorMarker): Boolean = CollectionUtils.isInlineClass(typeConstructor)

    override fun commonSupertype(
        first: SimpleTypeMarker,
        second: SimpleTypeMarker,
    ): UnwrappedType {
        return CollectionUtils.commonSupertype(this, first, second)
    }


    override fun getParameters(typeConstructor: TypeConstructorMarker): List<Any> {
        return CollectionUtils.getParameters(typeConstructor)
    }

    /**
     * Returns the same request object it receives, and the options do not affect the result.
     */
    override fun prepareForSubtyping(request: SubtypingRequest, options: Options): SubtypingRequest {
        return request
    }

    override fun getArgumentCountOf(type: TypeMarker): Int {
        return CollectionUtils.getArgumentCountOf(type)
    }

    override fun isStarProjection(projection: TypeProjection): Boolean {
        return projection.isStarProjection()
    }

    override fun getConstructorFromCaptured(type: SimpleTypeMarker): TypeArgumentListMarker = CollectionUtils.getConstructorFromCaptured(type)

    override fun getParameterCount(typeConstructor: TypeConstructorMarker): Int = CollectionUtils.getParameterCount(typeConstructor)

    /**
     * True when the lower bound's constructor is a final classifier and the type is not a captured
     * star.
     */
    override fun isFlexibleNullable(type: TypeMarker): Boolean {
        return CollectionUtils.isFinalClassifier(lowerBound(type)) && !CollectionUtils.isCapturedStar(
                type
            )
    }

    override fun isEqualTypes(first: SimpleTypeMarker, second: SimpleTypeMarker): Boolean {
        return CollectionUtils.isEqualTypes(first, second)
    }

    /**
     * If the helper finds a definitely-not-null form, the type is rebuilt from that definition;
     * otherwise the input is returned as is.
     */
    override fun makeSimpleNullable(type: SimpleTypeMarker): SimpleTypeMarker {
        return CollectionUtils.getTypeConstructorOrNull(type)?.let { CollectionUtils.getTypeFromDefinition(it) } ?: type
    }

    override fun getTypeVariance(type: TypeMarker): TypeVarianceInfo = CollectionUtils.getTypeVariance(type)

    override fun getCaptureSupertypes(captured: CapturedTypeMarker): UnwrappedType = CollectionUtils.getCaptureSupertypes(captured)

    override fun isNullableType(type: SimpleTypeMarker): Boolean = CollectionUtils.isNullableType(type)

    /**
     * True exactly when the type's constructor is reported as a star argument by the helper.
     */
    override fun isNotNullableType(type: SimpleTypeMarker): Boolean {
        return if (CollectionUtils.isStarArgument(CollectionUtils.toSimpleType(type))) true else false
    }

    override fun lock() {

    }

    override fun asFlexibleType(type: TypeMarker): FlexibleType? = CollectionUtils.asFlexibleType(type)

    override fun isTypeParameterClassifier(typeConstructor: TypeConstructorMarker): Boolean {
        return CollectionUtils.isTypeParameterClassifier(typeConstructor)
    }

    override fun updateDigest(bytes: ByteArray, value: Any, digest: MessageDigest) {

    }

    override fun isCapturedStar(type: TypeMarker): Boolean {
        return CollectionUtils.isCapturedStar(type)
    }

    override fun upperBoundOfFlexible(type: TypeMarker): UnwrappedType {
        return CollectionUtils.upperBoundOfFlexible(type)
    }

    override fun isDynamicType(type: TypeMarker): Boolean {
        return CollectionUtils.isDynamicType(type)
    }

    /**
     * Uses the same call as createBitmap, so it returns a bitmap or throws, and never returns
     * null.
     */
    override fun createBitmapOrNull(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun getPossibleSupertypes(typeConstructor: TypeConstructorMarker): Collection<Any> {
        return CollectionUtils.getPossibleSupertypes(typeConstructor)
    }

    override fun getStarProjectionOf(type: SimpleTypeMarker): CapturedTypeMarker? {
        return CollectionUtils.getStarProjectionOf(this, type)
    }

    override fun getCapturedVariance(captured: CapturedTypeMarker): CaptureStatus {
        return CollectionUtils.getCapturedVariance(captured)
    }

    override fun substituteType(type: SimpleTypeMarker, status: CaptureStatus): SimpleType {
        return CollectionUtils.substituteType(type, status)
    }

    override fun clearCapturedState(type: SimpleTypeMarker) {
        CollectionUtils.clearCapturedState(type)
    }

    /**
     * Unwraps the projection's type so callers always get an UnwrappedType, not a wrapper.
     */
    override fun getTypeOfArgument(projection: TypeProjection): UnwrappedType {
        return projection.getType().unwrap()
    }

    override fun onCacheSizeChange(size: Int) {

    }

    override fun getSupertypeSet(type: SimpleTypeMarker): Set<Any> {

        return CollectionUtils.getSupertypeSet(this,type)
    }

    override fun getCaptureLower(captured: CapturedTypeMarker): CaptureLowerBound {
        return CollectionUtils.getCaptureLower(captured)
    }

    override fun isFinalClassifier(typeConstructor: TypeConstructorMarker): Boolean {
        return CollectionUtils.isFinalClassifier(typeConstructor)
    }

    override fun getTypeFromDefinition(definition: DefinitelyNotNullTypeMarker): SimpleType {
        return CollectionUtils.getTypeFromDefinition(definition)
    }

    override fun unlock() {

    }

    /**
     * Reads the projection's own kind and maps it to the TypeVariance enum through the helper.
     */
    override fun getProjectionKind(projection: TypeProjection): TypeVariance {
        val variance = projection.projectionKind
        return CollectionUtils.convertVariance(variance)
    }

    override fun isSubtypeOfClassifier(parameter: TypeParameterMarker, typeConstructor: TypeConstructorMarker): Boolean {
        return CollectionUtils.isSubtypeOfClassifier(parameter,typeConstructor)
    }

    override fun getArgumentSafe(type: TypeMarker, index: Int): TypeProjection {
        return CollectionUtils.getArgumentSafe(type, index)
    }

    /**
     * Mirrors lowerBoundOfCaptured: a flexible type gives its upper bound, and any other type
     * gives its lower bound, with `!!` throwing when that is null.
     */
    override fun getUpperBoundIfFlexible(type: TypeMarker): SimpleType {
        return CollectionUtils.asFlexibleType(type)?.let { CollectionUtils.getUpperBound(it) } ?: CollectionUtils.lowerBoundIfFlexible(type)!!
    }

    override fun isCapturedClassifier(typeConstructor: TypeConstructorMarker): Boolean {
        return CollectionUtils.isCapturedClassifier(typeConstructor)
    }

    /**
     * True only when a lower bound exists and the helper finds a star projection for it with this
     * context.
     */
    override fun isDefinitelyNotNullType(type: SimpleTypeMarker): Boolean {
        return CollectionUtils.lowerBoundIfFlexible(type)?.let { CollectionUtils.getStarProjectionOf(this, it) } != null
    }

    override fun getVariance(parameter: TypeParameterMarker): TypeVariance {
        return CollectionUtils.getVariance(parameter)
    }

    override fun clearCache() {

    }

    override fun setCaptureStatus(type: SimpleTypeMarker, typeConstructor: TypeConstructorMarker) {

    }

    /**
     * The loaded value is cast before use, so a load result of any other type raises
     * ClassCastException; the query is passed both to the loader and to ConfigurationReadyLambda.
     */
    suspend fun invokeSuspendable(query: AccessoryQuery): Any {
        val loaded = StorageManager(query).load()
        // Run the loaded flow on the background dispatcher
        val flow = dj.j_2.e(loaded as dj.h_2, aj.y0_2.a)
        return dj.s_2(2, ConfigurationReadyLambda(query, null), flow)
    }


    /**
     * Groups are visited from the last enum constant to the first. With three groups, i = 0, 1, 2
     * reads values[2], values[1], values[0].
     */
    override fun render(renderable: Renderable2, selection: SelectionRenderSystem) {
        if (!enabled) return

        val values = SelectionGroup.values()
        val length = values.size

        for (i in 0 until length) {
            val outer = values[length - 1 - i]
            // Published before either pass, so anything reading SelectionState while this group is
            // drawn sees the group being processed.
            SelectionState.currentGroup.value = outer

            val selectedGroups = selection.selectedGroups
            val selectedGroup = selectedGroups.get(outer) as Collection<SelectionEntry>
            // An empty selected set skips both passes, so the unselected models of that group are
            // not outlined either.
            if (selectedGroup.isNotEmpty()) {

                // Mark the visible selected models of this group in the stencil buffer
                (SelectionRenderSystem.stencilPassBegin(selection) as GlRenderer).beginCameraPass(renderable)
                (SelectionRenderSystem.stencilPassCulling(selection) as GlRenderer).disableCullFace()
                (SelectionRenderSystem.stencilPassDepthTest(selection) as GlRenderer).enableDepthTest()
                (SelectionRenderSystem.stencilPassDepthWrite(selection) as GlRenderer).disableDepthWrite()
                (SelectionRenderSystem.stencilPassColorMask(selection) as GlRenderer).setColorMask(false, false, false, false)
                (SelectionRenderSystem.stencilPassStencil(selection) as GlRenderer).enableStencilWrite()

                // Set before the selected models are drawn, and set again before the outline pass
                // below.
                SelectionState.stencilActive.value = true
                // Only visible selected models are drawn; an invisible one is skipped before its
                // stencil settings are changed.
                for (entry in selectedGroup) {
                    val modelInstance2: ModelInstance2 = entry.instance
                    if (!modelInstance2.visible) continue

                    val stencil: StencilSettings = modelInstance2.stencil
                    // The group's stencil key is passed as the first argument for writing, and as
                    // the second argument for the test on the next use.
                    stencil.setWrite(outer.getStencilKey(), 0)

                    val modelInstance3: ModelInstance2 = entry.instance

                    // Each selected model is drawn with the selection shader and its entry's
                    // environment; the color mask set above keeps this pass to stencil output
                    // only.
                    modelInstance3.stencil.setTest(0, outer.getStencilKey())
                    (SelectionRenderSystem.stencilPassDrawer(selection) as GlRenderer).renderShadowWithShader(
                        SelectionRenderSystem.stencilPassEntity(modelInstance3),
                        ShaderMeta.SELECTION_SHADER,
                        modelInstance3.stencil,
                        entry.environment
                    )
                }
                (SelectionRenderSystem.stencilPassEnd(selection) as GlRenderer).endPass()

                // Draw the visible unselected models of this group against the stencil
                (SelectionRenderSystem.outlinePassBegin(selection) as GlRenderer).beginCameraPass(renderable)
                (SelectionRenderSystem.outlinePassCulling(selection) as GlRenderer).disableCullFace()
                (SelectionRenderSystem.outlinePassDepthTest(selection) as GlRenderer).enableDepthTest()
                (SelectionRenderSystem.outlinePassDepthWrite(selection) as GlRenderer).disableDepthWrite()
                (SelectionRenderSystem.outlinePassStencil(selection) as GlRenderer).enableStencilWrite()

                // Unlike the stencil pass, this pass does not call setColorMask before drawing.
                SelectionState.stencilActive.value = true
                for (entry in selection.unselectedGroups.get(outer) as Collection<SelectionEntry>) {


                    // The stencil test is set before the visibility check, so invisible unselected
                    // models still have their test updated even though they are not drawn.
                    entry.instance.stencil.setTest(outer.getStencilKey(), outer.getStencilKey())

                    // Visible unselected models are drawn with the selection shader, testing the
                    // group's key in both arguments, and without an environment.
                    val modelInstance: ModelInstance2 = entry.instance
                    if(!modelInstance.visible) continue


                    (SelectionRenderSystem.outlinePassDrawer(selection) as GlRenderer).renderWithShader(
                        SelectionRenderSystem.outlinePassEntity(modelInstance),
                        ShaderMeta.SELECTION_SHADER,
                        modelInstance.stencil
                    )
                }
                (SelectionRenderSystem.outlinePassEnd(selection) as GlRenderer).endPass()
            }
        }
    }
}

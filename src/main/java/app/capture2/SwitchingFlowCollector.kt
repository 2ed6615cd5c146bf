/*
 * Implements one FlowCollector whose emit is chosen by an integer variant. It holds three untyped
 * slots whose meaning depends on that variant, and emit casts them back. The first constructor
 * takes the variant and slots as given. The second builds variant 3 from a downstream collector
 * and its emit context. Wrong slot types only fail when emit runs, so each construction site must
 * place values where the chosen branch reads them.
 */
package app.capture2

import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.interfaces.Modelable
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Document
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import app.configuration3.AccessoryQuery
import collections.ListUtils
import app.configuration4.AnchorDocumentFilter as ModelSelector
import app.flow.DistinctFlow
import app.flow.FlowMarkers
import app.flow.emitUndispatched
import app.flow.threadContextMarkers
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by several flows; [variant] selects what [emit] does:
 * 0 - runs a UserCapture through the capture controller
 * 1 - builds a Configuration for a (Modifiable, Accessory) pair
 * 2 - forwards values whose key differs from the previous one
 * 3 - forwards values to the downstream collector in the emitting context
 */
class SwitchingFlowCollector : FlowCollector<Any?> {
    /**
     * Fixed at construction. Any value other than 0, 1 or 2 falls to the last branch, which reads
     * the slots as variant 3.
     */
    private val variant: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(variant: Int, first: Any?, second: Serializable?, third: Any?) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Variant 3 slots: the emit context, its thread-context markers, and a lambda forwarding each
     * value downstream.
     */
    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) {
        val emitDownstream: suspend (Any?) -> Unit = { downstream.emit(it) }
        variant = 3
        first = emitContext
        second = threadContextMarkers(emitContext)
        third = emitDownstream
    }

    override suspend fun emit(value: Any?) {
        when (variant) {
            // Variant 0: first is an optional error callback, second an optional completion
            // callback, third the CaptureController2. A throwable from the casts or from
            // onCaptureResult goes to the error callback and is not rethrown. The completion
            // callback runs either way.
            0 ->
                try {
                    val capture = value as UserCapture
                    val controller = third as CaptureController2
                    controller.onCaptureResult(
                        capture,
                        CaptureResetCallback(controller),
                    )
                } catch (e: Throwable) {
                    (first as ((Throwable) -> Unit)?)?.invoke(e)
                } finally {
                    (second as (() -> Unit)?)?.invoke()
                }
            // Variant 1: first is the downstream collector, second the base Configuration, third
            // the AccessoryQuery. Each value is a (Modifiable, Accessory) pair, and one
            // Configuration is emitted per value.
            1 -> {
                val collector = first as FlowCollector<Any?>
                val pair = value as Pair<*, *>
                val modifiable: Modelable = pair.first as Modifiable
                val accessory = pair.second as Accessory
                val safeConfiguration = (second as Configuration).copy()
                val previousDocuments: MutableList<Document> = safeConfiguration.structure().models()
                // The copy's model list goes through ModelSelector, then the Modifiable's first
                // "anchor" model, if any, is appended.
                ListUtils.applyRule(previousDocuments, ModelSelector)
                val anchorMaybe = modifiable
                    .models(
                        "anchor",
                    )
                    .firstOrNull()
                anchorMaybe?.let { previousDocuments.add(it) }
                val newAccessory =
                    accessory.copy(
                        PartInstance.from(
                            null,
                            PartInstance.PartLocation(
                                1L,
                                -1L,
                                accessory
                                    .relationship()
                                    .location()
                                    .targets,
                            ),
                            accessory.relationship().compatibility(),
                        ),
                    )
                // Accessories and shades are cleared, so the new accessory is displayed alone
                // before defaults are added.
                safeConfiguration.clearAccessories()
                safeConfiguration.clearShades()
                safeConfiguration.storeDisplayedPart(newAccessory, true)
                val query = third as AccessoryQuery
                // Shades are only added automatically when the query excludes them. Defaults are
                // computed when default parts are requested or autoshade is on.
                val autoshade =
                    !query.shadeSetting.includeShades
                val optionalAccessories =
                    if (query.loadDefaultParts || autoshade) {
                        PartsUtils.defaultPartsOnAccessoryLoad(
                            safeConfiguration,
                            query.creator,
                            newAccessory,
                            null,
                            emptyList(),
                            false,
                            ModelConfiguration.isApproximativeAccessoryMatchingEnabled,
                        )
                    } else {
                        emptyList()
                    }
                // Accessories are stored only when default parts were requested. Shades are stored
                // only under autoshade, and only when the shade's parent id resolves to a
                // modifiable. Example: loadDefaultParts true with includeShades true keeps default
                // accessories and skips every shade.
                optionalAccessories.forEach { newComponent: BasePart<*, *> ->
                    if (query.loadDefaultParts &&
                        newComponent.partType() == ConfigurationPartType.accessory
                    ) {
                        safeConfiguration.storeDisplayedPart(newComponent as Accessory, true)
                    }
                    if (autoshade &&
                        newComponent.partType() == ConfigurationPartType.shade
                    ) {
                        safeConfiguration
                            .modifiableForInstanceId(
                                newComponent
                                    .relationship()
                                    .location()
                                    .parentId,
                                false,
                            )
                            ?.let {
                                safeConfiguration.storeDisplayedPart(newComponent as Shade, true)
                            }
                    }
                }
                collector.emit(safeConfiguration)
            }
            // Variant 2: first is the DistinctFlow, second a shared reference to the last key,
            // third the downstream collector. A value passes while the reference holds NO_VALUE or
            // when its key is not equivalent to the stored key. For example, keys 1, 1, 2 forward
            // the first and third values.
            2 -> {
                val distinctFlow = first as DistinctFlow
                val key = distinctFlow.keySelector(value)
                val previousKey = second as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                if (previous === FlowMarkers.NO_VALUE || !distinctFlow.areEquivalent(previous, key)) {
                    previousKey.element = key
                    (third as FlowCollector<Any?>).emit(value)
                }
            }
            else -> {
                // Hands the value, context, markers and forwarding lambda to emitUndispatched.
                emitUndispatched(
                    first as CoroutineContext,
                    value,
                    second,
                    third as suspend (Any?) -> Unit,
                )
            }
        }
    }
}

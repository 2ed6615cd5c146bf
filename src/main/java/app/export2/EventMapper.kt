/*
 * Converts each value from an upstream flow into a domain object chosen by an integer mode and
 * forwards it to the delegate. Furniture becomes a new configuration, a mask result becomes a
 * captured mask written to a file, an editor command array becomes history actions, a task event
 * becomes a label, and a model transform becomes a user capture. Any other mode treats the
 * delegate as a collection and appends the raw value. The delegate is cast on each emit, so a
 * delegate that does not match the mode fails with a ClassCastException on the first value.
 */
package app.export2

import app.cache2.DocumentCache
import app.core.ServiceLocator
import app.db2.DataAccess
import app.editor.EditorCommand
import app.flow.EditorProviderHolder
import app.geometry.CapturedMask
import app.geometry.HistoryAction
import app.geometry.TaskLabel
import app.render.reflection.MaskResult
import app.tasks.TaskEvent
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import com.talrerel.osmose.core.model.objects.server.CategoryChild
import com.talrerel.osmose.core.model.objects.server.Furniture
import furniture.model.ModelTransform
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each incoming value according to [mode] and emits the result to [delegate];
 * any other mode adds the value to [delegate] as a collection.
 */
@Suppress("UNCHECKED_CAST")
internal class EventMapper(private val delegate: Any?, private val mode: Int) :
    FlowCollector<Any?> {
    /**
     * Each incoming value yields exactly one emission or one add; nothing is buffered or dropped.
     */
    override suspend fun emit(value: Any?) {
        // Modes outside 0 to 4 fall to the collection branch, where the delegate must be a
        // MutableCollection.
        when (mode) {
            0 -> {
                // The value must be a Furniture; its id seeds the new configuration, and a null
                // configuration throws at the non-null assertion.
                val child: CategoryChild = value as Furniture
                val configuration = DataAccess.configurationData.newConfiguration(
                    child.id(),
                    null
                )!!
                (delegate as FlowCollector<Any?>).emit(configuration)
            }
            1 -> {
                // The bare cast smart-casts the value so the branch can read its mask fields; the
                // pixmap is exported into the user-capture mask directory under the name from
                // BaseCapture.captureFileName(), and only the file's absolute path and the label
                // are emitted.
                value as MaskResult
                CapturedMask(
                    ServiceLocator.appImplementation.exportFile(
                        value.maskAsPixmap,
                        DocumentCache.getDirectory(DirectoryType.USER_CAPTURE_MASK),
                        BaseCapture.captureFileName(),
                        false
                    ).absolutePath,
                    value.label
                ).also { (delegate as FlowCollector<Any?>).emit(it) }
            }
            // The whole array becomes one list, emitted once in the same order; a null element
            // throws at the non-null assertion, and because the when is used as a value it must
            // cover every EditorCommand, so adding a constant breaks compilation here.
            2 -> (value as Array<EditorCommand?>).map {
                when (it!!) {
                    EditorCommand.CLEAR_ALL -> HistoryAction.CLEAR_ALL
                    EditorCommand.UNDO -> HistoryAction.UNDO
                    EditorCommand.REDO -> HistoryAction.REDO
                    EditorCommand.VALIDATE -> HistoryAction.VALIDATE
                }
            }.also { (delegate as FlowCollector<Any?>).emit(it) }
            // Only the event's name is carried into the label.
            3 -> TaskLabel((value as TaskEvent).name).also {
                (delegate as FlowCollector<Any?>).emit(it)
            }
            // The transform is wrapped in an EditorProviderHolder before UserCapture.from builds
            // the capture.
            4 ->
                UserCapture.from(EditorProviderHolder(value as ModelTransform)).also {
                    (delegate as FlowCollector<Any?>).emit(it)
                }
            else -> (delegate as MutableCollection<Any?>).add(value)
        }
    }
}

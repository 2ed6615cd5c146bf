/*
 * Classifies a class by building its signature from the package prefix, looking it up in the
 * BuiltInSignatures lists, and storing the verdict in a shared reference; result() gives
 * NOT_CONSIDERED while no list has matched.
 */
package app.visibility

import app.android.util.CollectionUtils
import kotlin.jvm.internal.Ref
import org.jetbrains.kotlin.descriptors.ClassDescriptor

class JavaClassVisibilityFilter(private val packagePrefix: String, private val visibilityResult: Ref.ObjectRef<ProjectStore?>) : CollectionUtils() {

    override fun result() = visibilityResult.element ?: ProjectStore.NOT_CONSIDERED

    // Records the first signature list that contains the member; traversal goes on only while nothing was found.
    override fun beforeChildren(javaClassDescriptor: Any): Boolean {
        val packageName = CollectionUtils.signature(javaClassDescriptor as ClassDescriptor, packagePrefix)
        // HIDDEN is checked before VISIBLE and DROP, so a signature found in several lists
        // resolves to HIDDEN.
        when {
            BuiltInSignatures.hiddenSignatures.contains(packageName) -> visibilityResult.element = ProjectStore.HIDDEN
            BuiltInSignatures.visibleSignatures.contains(packageName) -> visibilityResult.element = ProjectStore.VISIBLE
            BuiltInSignatures.droppedSignatures.contains(packageName) -> visibilityResult.element = ProjectStore.DROP
        }

        return visibilityResult.element == null
    }
}

/*
 * Decides by fully qualified name alone: true only when a name exists and starts with the kotlin.
 * prefix.
 */
package overrides

import descriptors.CallableDescriptor
import resolve.DescriptorUtils

object OverrideUtils {
    /** Only members of the built-in kotlin package can override a built-in special member. */
    @JvmStatic
    fun isOverrideCandidate(descriptor: CallableDescriptor): Boolean =
        DescriptorUtils.fqNameOf(descriptor)?.startsWith("kotlin.") == true
}

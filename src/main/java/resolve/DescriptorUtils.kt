/*
 * Exposes a descriptor's fqName to Java as a static call that may return null.
 */
package resolve

import descriptors.CallableDescriptor

object DescriptorUtils {
    @JvmStatic
    fun fqNameOf(descriptor: CallableDescriptor): String? = descriptor.fqName
}

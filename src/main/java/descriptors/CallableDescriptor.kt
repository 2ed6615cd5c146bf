/*
 * Interface of read-only properties: fqName may be null, and overriddenDescriptors holds the same
 * type recursively.
 */
package descriptors

/** A function or property: its name, fully qualified name, parameters and the members it overrides. */
interface CallableDescriptor {
    val name: String
    val fqName: String?
    val valueParameters: List<Any>
    val overriddenDescriptors: Collection<CallableDescriptor>
}

/*
 * Two read-only properties; name is never null, fqName may be.
 */
package descriptors

/** A class or type alias as the type model describes it: its name and fully qualified name. */
interface ClassifierDescriptor {
    val name: String
    val fqName: String?
}

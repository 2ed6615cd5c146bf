/*
 * A singleton policy that throws UnsupportedOperationException whenever a check asks it for a
 * supertype.
 */
package typecheck

import typesystem.SimpleType

/** The policy of types whose supertypes are not expanded: it is never asked for one. */
object NoSupertypes : SupertypesPolicy() {
    override fun supertypes(context: TypeCheckContext, type: SimpleType): SimpleType =
        throw UnsupportedOperationException("Should not be called")
}

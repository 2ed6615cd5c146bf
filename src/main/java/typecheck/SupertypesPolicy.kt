/*
 * Base class of the policies: a subclass decides what supertypes returns for a type, given the
 * check's context.
 */
package typecheck

import typesystem.SimpleType

/** How a supertype found by a subtype check is turned into the type that is checked next. */
abstract class SupertypesPolicy {
    abstract fun supertypes(context: TypeCheckContext, type: SimpleType): SimpleType
}

/*
 * The operations that subtype checks call on the type system, reached through
 * TypeCheckContext.typeSystem. Each one answers a question about one SimpleType or
 * TypeConstructor, and constructorSupertypes supplies the types a check expands.
 */
package typecheck

import typesystem.SimpleType
import typesystem.TypeConstructor

/** The type system operations the subtype checks ask about. */
interface TypeCheckSystem {
    fun removeLeadingUntil(type: SimpleType): Boolean

    fun nullableAny(type: SimpleType): Boolean

    fun isDefinitelyNotNull(type: SimpleType): Boolean

    fun typeConstructor(type: SimpleType): TypeConstructor

    fun constructorSupertypes(constructor: TypeConstructor): Collection<SimpleType>

    fun appendArgumentType(type: SimpleType): Boolean

    fun stubSubstitute(type: SimpleType)

    fun isSameConstructor(first: TypeConstructor, second: TypeConstructor): Boolean
}

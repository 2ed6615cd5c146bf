package typesystem

/** The constructor of a type (its class or type parameter), which lists the direct supertypes. */
interface TypeConstructor

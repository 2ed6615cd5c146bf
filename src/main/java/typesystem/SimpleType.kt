package typesystem

/** A type that is not flexible: a constructor with its arguments and nullability. */
interface SimpleType

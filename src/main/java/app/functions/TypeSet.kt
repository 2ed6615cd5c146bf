package app.functions

/**
 * The mutable set that Factories builds, empty when made.
 */
class TypeSet : LinkedHashSet<Any?>()

package app.functions

<<<<<<< HEAD
import java.util.HashSet

/** A set of classes, made empty by Factories.create. */
class TypeSet : HashSet<Class<*>>()
=======
/**
 * The mutable set that Factories builds, empty when made.
 */
class TypeSet : LinkedHashSet<Any?>()
>>>>>>> main

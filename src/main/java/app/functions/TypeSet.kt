package app.functions

import java.util.HashSet

/** A set of classes, made empty by Factories.create. */
class TypeSet : HashSet<Class<*>>()

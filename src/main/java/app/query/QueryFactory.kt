/*
 * One untyped entry point; the type name and both id sets may be null.
 */
package app.query

/**
 * Builds the cursor of one modifiable query: the fileable type, the fileable ids and the
 * container ids it is limited to.
 */
interface QueryFactory {
    fun createQuery(typeName: Any?, set: Set<*>?, set1: Set<*>?): Any
}

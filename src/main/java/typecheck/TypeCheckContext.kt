/*
 * Holds the type system and stub flag for subtype checks, plus two collections that are created
 * lazily and reused from one check to the next.
 */
package typecheck

import typesystem.SimpleType
import java.util.ArrayDeque

/**
 * The state of one subtype check: the supertypes still to expand and those already seen. They are
 * made on the first check and emptied when a check ends, so one context serves one check at a time.
 */
open class TypeCheckContext(
    @JvmField val typeSystem: TypeCheckSystem,
    @JvmField val isStubAllowed: Boolean,
) {
    var supertypeStack: ArrayDeque<SimpleType>? = null
        private set
    var visited: MutableSet<SimpleType>? = null
        private set

    fun beginCheck() {
        // The collections are created only once, so later checks reuse them and skip the
        // allocation.
        if (supertypeStack == null) supertypeStack = ArrayDeque(4)
        if (visited == null) visited = HashSet()
    }

    fun endCheck() {
        // Throws NullPointerException if beginCheck never ran, because the collections do not
        // exist yet.
        supertypeStack!!.clear()
        visited!!.clear()
    }
}

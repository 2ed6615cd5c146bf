/*
 * Two insertion-ordered sets presized to expectedSize; adding a duplicate is ignored, and
 * iteration follows the order of adding.
 */
package android.support.v4.media

/**
 * The screens a catalog presenter keeps: its catalog pages and its parametric pages.
 */
class ArrayStack(expectedSize: Int) {
    val catalogListeners: MutableSet<Any> = LinkedHashSet(expectedSize)
    val parametricListeners: MutableSet<Any> = LinkedHashSet(expectedSize)
}

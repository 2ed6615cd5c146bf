/*
 * Each iterator call starts a fresh lazy pass over the source, so the transform runs again for
 * each element on every pass.
 */
package iterables

/** A lazy view of the source with each element passed through the transform. */
class MappingIterable<T, R>(private val transform: (T) -> R, private val source: Iterable<*>) : Iterable<R> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<R> = source.asSequence().map { transform(it as T) }.iterator()
}

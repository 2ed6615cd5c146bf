/*
 * Process-wide mutable holder, exposed as a static to Java through JvmStatic.
 */
package app.utils

/**
 * The direct sender style, read from the resources once per process; null until then.
 */
object DirectSenderStyleCache {
    @JvmStatic
    var style: DirectSenderStyle? = null
}

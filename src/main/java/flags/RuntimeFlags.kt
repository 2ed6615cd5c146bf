/*
 * Both switches start false; JvmField makes each a plain static field for Java callers.
 */
package flags

/**
 * Switches set at run time: the runtime flag that the configurator reports as a feature, and
 * whether shade prefetches are timed.
 */
object RuntimeFlags {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var timingEnabled: Boolean = false
}

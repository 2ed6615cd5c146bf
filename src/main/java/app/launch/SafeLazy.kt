/*
 * Holds a volatile value slot beside an initializer that starts as DefaultStateSupplier.
 */
package app.launch

class SafeLazy {
    @Volatile
    @JvmField
    var value: Any? = null

    @JvmField
    var initializer: (() -> Any?)? = DefaultStateSupplier
}

/*
 * A LinkedHashSet keeps registration order and ignores duplicate listeners.
 */
package app.settings

/**
 * The cart screens a CartController tells when its items load or change.
 */
class CartListeners {
    val listeners = LinkedHashSet<Any>()
}

/*
 * Keys each quote send and carries its mail-return flag; the aliases below hand the same enum to
 * the screens, listeners and dialogs that take a process key.
 */
package app.cart.quote

/**
 * The sends the sender runs, each with its own process state and dialogs: the cart's send and
 * the direct send of the shown configurations.
 */
enum class ProcessManagers(
    /** After the cart is mailed, the user is asked whether to empty it. */
    val emptyCartOptionOnMailReturn: Boolean,
) {
    /**
     * CART is the only key with the flag set, so only the cart send offers emptying the cart.
     */
    CART(true),
    DIRECT_SEND(false),
}

/** The same process key, as the cart screen names it. */
typealias ProcessType = ProcessManagers

/** The same process key, as the quote and dialog listeners name it. */
typealias CartId = ProcessManagers

/** The same process key, as the processing dialog's argument names it. */
typealias RequestQuoteData = ProcessManagers

/** The sender presenter, as the quote and dialog listeners name it. */
typealias CartFragment2 = SenderControllerImpl

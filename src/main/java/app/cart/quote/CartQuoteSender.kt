package app.cart.quote

/** The cart's quote sender is the sender controller, which keeps the items it sends. */
typealias CartQuoteSender = SenderControllerImpl

package app.visualization

/** The recap's action buttons are keyed by the cart action they start. */
typealias RecapButtonType = CartAction

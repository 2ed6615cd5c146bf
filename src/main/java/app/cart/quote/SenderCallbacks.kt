package app.cart.quote

/** What runs when the mail was handed to a mail app: the process goes on with its next step. */
typealias SendSuccessCallback = OpenDeferredAction

/** What runs when no app can send the mail. */
typealias ArityCallback = MailUnavailableHandler

/** What the quote result dialog's confirm button runs: the quote's page opens. */
typealias OpenQuoteUrl = OpenUrlAction

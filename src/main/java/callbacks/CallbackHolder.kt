package callbacks

import app.options.ChooserOptions

/**
 * The requesting screen's holder that a screenshot request carries as its chooser options.
 */
class CallbackHolder : ChooserOptions()

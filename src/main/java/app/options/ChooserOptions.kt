package app.options

/**
 * What a screenshot request may carry besides its kind and dimensions mode (the requesting
 * screen's holder, as a CallbackHolder); script and toolbar screenshots carry none.
 */
open class ChooserOptions

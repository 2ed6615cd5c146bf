/*
 * Both entry points, factory and the static function, forward unchanged to
 * MessageDialogFactory.newMessageDialog, so Java callers can use either the field or the static
 * function.
 */
package app.dialog

/**
 * Dialog that shows a message with a single button.
 */
class MessageDialog : OsmoseDialogFragment() {

    object Factory {
        fun newMessageDialog(title: String?, message: String, okButtonText: String?): MessageDialog =
            MessageDialogFactory.newMessageDialog(title, message, okButtonText)
    }

    companion object {
        @JvmField
        val factory = Factory

        @JvmStatic
        fun newMessageDialog(title: String?, message: String, positiveText: String?): MessageDialog =
            MessageDialogFactory.newMessageDialog(title, message, positiveText)
    }
}

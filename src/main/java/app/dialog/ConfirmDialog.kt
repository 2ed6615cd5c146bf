/*
 * Gives three names to one factory call. newConfirmDialog, newDialog and newInstance all pass
 * their arguments unchanged to ConfirmDialogFactory.newConfirmDialog, so each builds the same
 * dialog. @JvmStatic lets Java call them on ConfirmDialog itself, and @JvmOverloads adds a Java
 * overload without the last parameter, which then passes a null negative title.
 */
package app.dialog

/**
 * Dialog that asks the user to confirm an action (positive and negative buttons).
 */
class ConfirmDialog : OsmoseDialogFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newConfirmDialog(
            cancelable: Boolean, header: String, content: String, positiveButtonTitle: String,
            negativeButtonTitle: String? = null
        ): ConfirmDialog = ConfirmDialogFactory.newConfirmDialog(cancelable, header, content, positiveButtonTitle, negativeButtonTitle)

        @JvmStatic
        @JvmOverloads
        fun newDialog(
            cancelable: Boolean, header: String, content: String, positiveButtonTitle: String,
            negativeButtonTitle: String? = null
        ): ConfirmDialog = ConfirmDialogFactory.newConfirmDialog(cancelable, header, content, positiveButtonTitle, negativeButtonTitle)

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            cancelable: Boolean, header: String, content: String, positiveButtonTitle: String,
            negativeButtonTitle: String? = null
        ): ConfirmDialog = ConfirmDialogFactory.newConfirmDialog(cancelable, header, content, positiveButtonTitle, negativeButtonTitle)
    }
}

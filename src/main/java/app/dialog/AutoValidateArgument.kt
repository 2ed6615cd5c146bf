/*
 * Reads AutoValidateKey from the arguments; false if it or the arguments are missing.
 */
package app.dialog

class AutoValidateArgument(private val fragment: ProcessingDialog): Function0<Boolean> {

    override fun invoke(): Boolean = fragment.arguments?.getBoolean("AutoValidateKey") ?: false
}

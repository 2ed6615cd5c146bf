/*
 * Assembles the mail for the current cart. Subject and part modes are read from integer resources
 * and the mail style comes from SenderControllerImpl; these are wrapped in a MailConfig with a
 * file URI provider. The interaction store then builds the MailContent from the cart items. The
 * controller must be attached to an activity and must hold items when invoked, because both are
 * read with !!.
 */
package app.cart.quote

import app.core.ServiceLocator
import app.mail.template.MailConfig
import app.mail.template.MailContent
import app.mail.template.PartGenerationStyle
import app.mail.template.SubjectStyle
import app.connector.CartProcessManager
import com.talrerel.osmose.android.duvivier.R
import app.fragments.getFlavorString

internal class MailSettingsProvider(
    private val controller: CartFragment2,
    private val processManager: CartProcessManager
) {
    operator fun invoke(): MailContent {
        val activity = controller.activity!!
        // A subject mode value that matches neither mapped key falls back to SubjectStyle.CLASSIC.
        val subjectStyle = activity.mapResourceValue(
            R.integer.mail_subject_mode_value,
            mapOf(
                R.integer.mail_subject_mode_product_names to SubjectStyle.PRODUCT_NAMES,
                R.integer.mail_subject_mode_classic to SubjectStyle.CLASSIC,
            ),
            SubjectStyle.CLASSIC
        )
        val mailStyle = SenderControllerImpl.resolveMailStyle(controller, processManager)

        // Falls back to CLASSIC when the configured part mode matches neither mapped key.
        val partStyle = activity.mapResourceValue(
            R.integer.mail_part_mode_value,
            mapOf(
                R.integer.mail_part_mode_family_only to PartGenerationStyle.PART_FAMILY,
                R.integer.mail_part_mode_classic to PartGenerationStyle.CLASSIC,
            ),
            PartGenerationStyle.CLASSIC
        )

        val mailConfig = MailConfig(
            mailStyle,
            partStyle,
            subjectStyle,
            FileUriProvider(controller)
        )
        // Each flag is on only when its resource text is non-empty, so an empty mail_end text
        // turns parts off.
        mailConfig.partsEnabled = app.merged.TextHelpers.stringOfPresenter(controller, R.string.mail_end).length > 0
        mailConfig.subjectEnabled = app.merged.TextHelpers.stringOfPresenter(controller, R.string.mail_intro).length > 0
        // The process's form result goes onto the config unchanged, including when it is null.
        mailConfig.result = processManager.formResult
        return ServiceLocator.getInteractionStore()
            .buildEmail(
                controller.items!!, mailConfig
            )
    }
}

package app.mail.template

import app.pdf.PdfStyleSheet
import app.recap.PriceCellFormatter
import app.recap.ReportStyles

/**
 * Each style sets either a plain stylesheet supplier or a font-aware one; mail styles supply
 * neither.
 */
enum class MailStyle(
    val isForMail: Boolean = false,
    val isHtml: Boolean = false,
    val css: (() -> String?)? = null,
    val cssWithFont: ((Typeface?) -> String)? = null,
) {

    MAIL_CLASSIC(isForMail = true),

    MAIL_USER_INFO_AFTER_COURTESY(isForMail = true),

    MAIL_USER_INFO_BEFORE_COURTESY(isForMail = true),

    MAIL_USER_INFO_AFTER_INTRO(isForMail = true),

    HTML(isHtml = true, cssWithFont = PdfStyleSheet::get),

    HTML_POLDEM(isHtml = true, css = ReportStyles::instance),

    HTML_STRESSLESS(isHtml = true, css = PriceCellFormatter::defaultStyle),

}

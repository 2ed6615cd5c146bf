/*
 * Lists the mail generation styles. Each entry is flagged as plain mail or HTML, and HTML entries
 * carry either a stylesheet supplier or a stylesheet function that takes a font string.
 */
package app.mail.template

import app.pdf.PdfStyleSheet
import app.recap.GridStyles
import app.recap.ReportStyles

enum class MailStyle(
    val isForMail: Boolean = false,
    val isHtml: Boolean = false,
    val css: (() -> String?)? = null,
    val cssWithFont: ((String) -> String)? = null,
) {

    MAIL_CLASSIC(isForMail = true),

    MAIL_USER_INFO_AFTER_COURTESY(isForMail = true),

    MAIL_USER_INFO_BEFORE_COURTESY(isForMail = true),

    MAIL_USER_INFO_AFTER_INTRO(isForMail = true),

    /**
     * This is the only entry whose stylesheet is built from a font string.
     */
    HTML(isHtml = true, cssWithFont = PdfStyleSheet),

    HTML_POLDEM(isHtml = true, css = ReportStyles),

    HTML_STRESSLESS(isHtml = true, css = GridStyles),

}

/*
 * Lists connector kinds, each flagging automatic quote start and automatic validation;
 * SPI_CONNECTOR sets both flags and GENERIC_CONNECTOR only the first.
 */
package app.connector

enum class ConnectorType(val quoteAutoStart: Boolean, val quoteAutoValidate: Boolean) {
    END(false, false),
    CREATE_PDF(false, false),
    GENERIC_CONNECTOR(true, false),
    PASSWORD_POPUP(false, false),
    PRINT_MAIL(false, false),
    QUOTE_FORM(false, false),
    SEND_MAIL(false, false),
    SEND_TO_WEBVIEW_GET(false, false),
    SEND_TO_WEBVIEW_CART(false, false),
    SPI_CONNECTOR(true, true)
}

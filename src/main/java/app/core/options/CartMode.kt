/*
 * Each enum constant is a way of sending the configured project; its methods and properties
 * classify the modes by availability, photo capture, network need, pricing and destination. All
 * are plain functions of the constant with no stored state, and the overloads of isAvailable add
 * checks on top of the one-argument form.
 */
package app.core.options

import app.selection.ConfigurationSelection
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * How the cart is sent: the mode the app is set up with (the cached "catalog" of AppController).
 */
enum class CartMode : SaveOptions {
    /**
     * CART and PROJECT are the local modes: isAvailable(false) is false for these two and true for
     * the rest, and isAvailable(true) is true for all.
     */
    CART,
    PROJECT,
    MAIL,
    MAIL_WITH_PDF,
    PRINT,
    QUOTE_FORM,
    QUOTE_FORM_WITH_PDF,
    SPI_FORM,
    WIN_FORM,
    FURNITURE_LINK,
    ECOLIX_QUOTE,
    EXPOWIN_QUOTE,
    EASY_ORDER_QUOTE,
    WEBVIEW_JS_CART,
    WEBVIEW_JS_FORM,
    WEBVIEW_JS_FORM_WITH_PHOTO,
    WEBVIEW_URL_PARAMETERS_FORM;

    /**
     * A mode sends something, except the plain cart and project modes; those count only when
     * the caller also accepts them (includeLocal).
     */
    fun isAvailable(includeLocal: Boolean): Boolean = includeLocal || (this != CART && this != PROJECT)

    /**
     * The project argument is not consulted; the result equals isAvailable(includeLocal).
     */
    fun isAvailable(includeLocal: Boolean, project: Project): Boolean = isAvailable(includeLocal)

    /**
     * Both checks must pass, and the selection check is skipped when the first is false, e.g. CART
     * with includeLocal false.
     */
    fun isAvailable(includeLocal: Boolean, selection: ConfigurationSelection): Boolean =
        isAvailable(includeLocal) && selection.isCompatibleWith(this)

    /**
     * A PDF mail can be sent beside the modes that send a form or a quote (not beside the mail and print modes).
     */
    fun isSecondaryMailWithPDFAvailable(includeLocal: Boolean): Boolean =
        isAvailable(includeLocal) && this != MAIL && this != MAIL_WITH_PDF && this != PRINT

    /** The screenshot taken as the project's photo before sending; null for the modes that send no photo. */
    val screenshotType: app.configurator.CaptureKind?
        get() = when (this) {
            CART, PROJECT, MAIL_WITH_PDF, QUOTE_FORM_WITH_PDF, WEBVIEW_JS_CART, WEBVIEW_JS_FORM_WITH_PHOTO -> app.configurator.CaptureKind.PROJECT
            else -> null
        }

    /** The modes that send to a server (quotes, forms, web carts) need a network. */
    val needsInternet: Boolean
        get() = when (this) {
            // WEBVIEW_JS_FORM_WITH_PHOTO is listed here and in screenshotType, so it needs both a
            // network and a photo.
            ECOLIX_QUOTE, EXPOWIN_QUOTE, EASY_ORDER_QUOTE, SPI_FORM, WIN_FORM,
            WEBVIEW_JS_CART, WEBVIEW_JS_FORM, WEBVIEW_JS_FORM_WITH_PHOTO, WEBVIEW_URL_PARAMETERS_FORM -> true
            else -> false
        }

    /** A quote is priced by the server, so every item must have a price. */
    val needsPriceCheck: Boolean
        get() = this == ECOLIX_QUOTE || this == EXPOWIN_QUOTE || this == EASY_ORDER_QUOTE

    /** The web cart and the quotes order what they send, so only configurations for sale go. */
    val onlyForSalable: Boolean
        get() = this == WEBVIEW_JS_CART || needsPriceCheck

    /** Only the cart mode adds to the cart; every other mode keeps what it sends in the projects. */
    override val addToCart: Boolean
        get() = this == CART

    /**
     * Always the negation of addToCart, so no mode sends to both destinations or to neither.
     */
    override val addToProjects: Boolean
        get() = this != CART
}

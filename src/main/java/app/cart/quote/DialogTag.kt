/*
 * Turns each dialog a quote sender shows into a fragment tag, one enum constant per dialog.
 */
package app.cart.quote

import app.settings.BaseFragment2

/**
 * The dialogs the sender shows; each tag is scoped by the presenter, so that dialogs of two
 * presenters never share a tag.
 */
enum class DialogTag {
    CONNECTOR,
    CONNECTOR_INFO,
    EMPTY_AFTER_MAIL,
    NETWORK_INFO,
    PASSWORD,
    PDF_PREVIEW,
    PHONE_AND_STORE,
    PRICE_ERROR;

    /**
     * PASSWORD, for example, gives keyFor("SenderControllerDialog-PASSWORD"), so renaming a
     * constant changes its tag.
     */
    fun tag(controller: BaseFragment2): String = controller.keyFor("SenderControllerDialog-$name")
}

/** The same dialog tags, as the quote coordinator names them. */
typealias CatalogPresenterHolder = DialogTag

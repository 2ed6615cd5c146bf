/*
 * The url may be null, so implementations must handle that case.
 */
package presenters

/**
 * A screen that handles some of the help and showcase urls of its activity; true when it handled
 * the url.
 */
interface UrlHandler {
    fun handleUrl(url: String?): Boolean
}

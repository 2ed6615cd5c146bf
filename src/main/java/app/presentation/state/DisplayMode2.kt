/*
 * Lists four screen display modes, each fixing whether a back button, a list and any content are
 * shown, which callers read through the three accessor methods.
 */
package app.presentation.state

enum class DisplayMode2(private val displayBackButton: Boolean = false, private val displayList: Boolean = false, private val hasContent: Boolean = false) {
    DETAILS_FROM_LIST(hasContent = true, displayList = false, displayBackButton = true),
    DETAILS_SINGLE(hasContent = true, displayList = false, displayBackButton = false),
    EMPTY(hasContent = false, displayList = false, displayBackButton = false),
    LIST(hasContent = true, displayList = true, displayBackButton = false);

    fun displayBackButton(): Boolean = displayBackButton

    fun displayList(): Boolean = displayList

    fun hasContent(): Boolean = hasContent
}

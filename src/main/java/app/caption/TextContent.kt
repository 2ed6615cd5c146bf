/*
 * Caption text is kept as section, then row, then lines; the add methods create a row's list on
 * first use and append to it, so a repeated row collects several lines in order.
 */
package app.caption

/**
 * Text of a screenshot caption: lines by section and row, whether the caption panel is drawn on a
 * background, and the overlay footer.
 */
class TextContent {
    /** Every section starts with an empty row map. */
    @JvmField
    val sections: HashMap<TextSection, HashMap<Int, ArrayList<String>>> =
        HashMap<TextSection, HashMap<Int, ArrayList<String>>>().apply {
            TextSection.values().forEach { put(it, HashMap()) }
        }

    @JvmField
    var hasBackground: Boolean = false

    @JvmField
    var hasFooter: Boolean = false

    @JvmField
    var footer: String = ""

    /**
     * texts, captionEnabled, overlayEnabled and overlayText are aliases that read and write the
     * same fields as sections, hasBackground, hasFooter and footer.
     */
    val texts: HashMap<TextSection, HashMap<Int, ArrayList<String>>>
        get() = sections

    var captionEnabled: Boolean
        get() = hasBackground
        set(value) {
            hasBackground = value
        }

    var overlayEnabled: Boolean
        get() = hasFooter
        set(value) {
            hasFooter = value
        }

    var overlayText: String
        get() = footer
        set(value) {
            footer = value
        }

    fun addTitle(row: Int, text: String) = add(TextSection.TITLE, row, text)

    fun addText(row: Int, text: String) = add(TextSection.DESCRIPTION, row, text)

    fun addDetail(row: Int, text: String) = add(TextSection.DETAILS, row, text)

    private fun add(section: TextSection, row: Int, text: String) {
        // getValue cannot fail since construction filled every section; rows need not be
        // contiguous, e.g. rows 0 and 5 with none between.
        sections.getValue(section).getOrPut(row) { ArrayList() }.add(text)
    }
}

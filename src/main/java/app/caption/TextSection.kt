/*
 * TextContent creates an empty row map for every constant listed here.
 */
package app.caption

/**
 * Sections of a screenshot caption, each holding lines of text by row.
 */
enum class TextSection {
    TITLE,
    SUBTITLE,
    DESCRIPTION,
    DETAILS,
}

package app.quote

import java.io.Serializable

/**
 * What the web form activity needs to show the quote form of one configuration: the form path
 * (query string with the product and colour references) and the title and subtitle shown above it
 * (furniture name, shade names).
 */
class WebFormParameters(
    val formPath: String,
    val title: String,
    val subtitle: String
) : Serializable

/*
 * Returns the last path segment of a URL; for example, "a/b.png?x=1#top" gives "b.png".
 */
@file:JvmName("FileNames")

package app.urls

/**
 * The file name that ends the url's path, without its query or fragment; empty for a null url.
 */
fun rawFileName(url: String?): String {
    if (url == null) return ""
    val path = url.substringBefore('?').substringBefore('#')
    return path.substringAfterLast('/')
}

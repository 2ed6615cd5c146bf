package versions

/**
 * One downloadable version of a photo or video document: its language (null for every language),
 * URL, screen orientation (null for any), format and last update time.
 */
data class ItemVersion(
    val language: String?,
    val url: String?,
    val orientation: String?,
    val format: String?,
    val updatedAt: Long
)

/*
 * Wraps a category child or a footer as one list entry that can be sorted, compared and
 * serialized.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.core.model.objects.server.CategoryChild
import util.hash
import java.io.Serializable

internal class ContentItem(
    val contentType: ListItemType,
    val label: String? = null,
    val link: String? = null,
    val text: String? = null,
    val categoryChild: CategoryChild? = null
) : Comparable<ContentItem>, Serializable {

  /**
   * Equality looks only at content type and category child, so footers of the same type are equal
   * whatever their labels.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is ContentItem) return false
    if (other.contentType !== contentType) return false
    return if (other.categoryChild != categoryChild) false else true
  }

  /**
   * Sorts by content-type constant order first; ties then compare children or labels, which must
   * be non-null or !! throws.
   */
  override fun compareTo(other: ContentItem): Int {
    var result = contentType.ordinal.compareTo(other.contentType.ordinal)
    if (result == 0) {
      result =
          when (contentType) {
            ListItemType.CATEGORY_CHILD -> categoryChild!!.compareTo(other.categoryChild)
            ListItemType.FOOTER_LINK,
            ListItemType.FOOTER_TEXT -> label!!.compareTo(other.label!!)
          }
    }
    return result
  }

  override fun hashCode(): Int {
    var result = 0
    result = hash(result, contentType)
    return hash(result, categoryChild)
  }
}

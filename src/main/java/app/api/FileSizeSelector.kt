/*
 * Maps an ApiCall to its fileSize, which may be null.
 */
package app.api

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall

object FileSizeSelector : Function1<ApiCall, Long?> {
  override fun invoke(p1: ApiCall): Long? {
    return p1.fileSize
  }
}

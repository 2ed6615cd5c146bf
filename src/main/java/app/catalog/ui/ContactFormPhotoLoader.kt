/*
 * Shows an image picked for a contact-form slot. The URI from the returned intent is loaded into
 * the slot the fragment marked as selected and recorded in photoUris. The slot's progress
 * indicator is then hidden, and the photo and remove button are shown.
 */
package app.catalog.ui

import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment

class ContactFormPhotoLoader(
    private val intent: Intent?,
    private val fragment: CatalogContactFormFragment
) : (ContactFormHolder) -> Unit {
    override fun invoke(holder: ContactFormHolder) {
        val photoUri = intent?.data
        val selectedPhoto = fragment.selectedPhotoIndex

        var photoUi: PhotoUi? = null
        if (selectedPhoto != null) {
            photoUi = holder.photoUisByIndex[selectedPhoto]
        }

        // A missing URI, no selected slot, or no slot at that index ends the call with nothing
        // changed.
        if (photoUri == null || photoUi == null) {
            return
        }

        val request = Glide.with(fragment)
        val typedRequest = request.asBitmap()
        val loadedImage = typedRequest.load(photoUri)
        loadedImage.centerCrop().into(photoUi.photoView)

        // The assertion holds because photoUi is only found when selectedPhoto is set. The URI is
        // stored right away, not when Glide finishes loading.
        fragment.photoUris[selectedPhoto!!] = photoUri

        photoUi.progressIndicator.visibility = View.GONE
        photoUi.photoView.visibility = View.VISIBLE
        photoUi.removeButton.visibility = View.VISIBLE
    }
}

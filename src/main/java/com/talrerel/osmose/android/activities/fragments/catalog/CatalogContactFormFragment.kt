/*
 * Runs a contact form with four photo slots whose picked image Uris are kept in photoUris. A
 * slot's add or remove button gets a PhotoClickListener carrying the slot index and an action
 * code. When the shared picker launcher returns a successful result, the Uri is stored at
 * selectedPhotoIndex. The photo loader and the mail composer are then queued for when the view is
 * ready. validateForm checks four text fields for non-blank content and sets or clears an error on
 * the field paired with each. The companion exposes the fragment's state and delegates to other
 * helpers.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.android.base.ConfiguratorScreen
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import app.catalog.ui.CatalogContactFormBinder
import app.catalog.ui.ContactFormHolder
import app.catalog.ui.ContactFormMailComposer
import app.catalog.ui.ContactFormPhotoLoader
import app.catalog.ui.PhotoClickListener

class CatalogContactFormFragment : BaseFragment<ContactFormHolder>() {
    /**
     * One entry per photo slot; an index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    @JvmField val photoUris = arrayOfNulls<Uri?>(4)
    /**
     * A null value means no slot is chosen, and a picker result is then ignored.
     */
    @JvmField var selectedPhotoIndex: Int? = null
    /**
     * Registered in a property initializer, during construction, which AndroidX requires before
     * the fragment reaches the created state.
     */
    val photoPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
                result: ActivityResult ->
            val index = selectedPhotoIndex
            // A cancelled result, missing data or missing index changes nothing, so the slot keeps
            // any earlier Uri.
            if (result.resultCode == Activity.RESULT_OK && result.data != null && index != null) {
                // The returned Intent's Uri may itself be null and is stored unchanged.
                photoUris[index] = result.data!!.data
                // The picked photo shows in its slot.
                runWhenViewReady(ContactFormPhotoLoader(result.data, this))
                // Runs after the loader is queued, so the mail composer is queued second.
                recognizePhotoSource()
            }
        }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        val controller = (host!! as BaseActivity).getComponent(targetedController!!) as CatalogController
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflateView(
                inflater,
                container,
                savedInstanceState,
                R.layout.fragment_catalog_contact_form
            )
        // The binder is queued only after the layout is inflated.
        runWhenViewReady(CatalogContactFormBinder(this))
        return view
    }

    public override fun createViewHolder(root: View): ConfiguratorScreen {
        return ContactFormHolder(root)
    }

    /**
     * These instance methods forward to the companion functions of the same names.
     */
    fun bindPhotoSlot(holder: ContactFormHolder, index: Int) = bindPhotoSlot(this, holder, index)

    fun validateForm(holder: ContactFormHolder): Boolean = validateForm(this, holder)

    fun showPhotoSource() = showPhotoSource(this)

    private fun recognizePhotoSource() {
        runWhenViewReady(ContactFormMailComposer(this))
    }

    companion object {
        fun bindPhotoSlot(
            fragment: CatalogContactFormFragment,
            holder: ContactFormHolder,
            index: Int
        ) {
            // An index with no UI entry binds nothing.
            val ui = holder.photoUisByIndex[index]
            if (ui != null) {
                ui.progressIndicator.setVisibility(View.GONE)
                // Both buttons share the slot index and UI; action code 0 goes to add and 1 to
                // remove.
                ui.addButton.setOnClickListener(
                    PhotoClickListener(
                        fragment,
                        index,
                        ui,
                        0
                    )
                )
                ui.removeButton.setOnClickListener(
                    PhotoClickListener(
                        fragment,
                        index,
                        ui,
                        1
                    )
                )
            }
        }

        /**
         * Each check runs even after an earlier one fails, so all errors show at once; for
         * example, two blank fields set two errors and the result is false.
         */
        fun validateForm(fragment: CatalogContactFormFragment, holder: ContactFormHolder): Boolean {
            var isValid = true

            val fnTxt = holder.addressField.value.text
            // A null, empty or whitespace-only text counts as invalid.
            val isFNValid = !fnTxt.isNullOrBlank()

            if (!isFNValid) {
                holder.phoneField.value
                    .setError(
                        TextHelpers.stringOfView(
                            holder,
                            R.string.sentence_warning_empty_fname
                        )
                    )
                isValid = false
            } else {
                holder.phoneField.value.setError(null)
            }

            val lnTxt = holder.noteField.value.text
            val isLNValid = !lnTxt.isNullOrBlank()

            if (!isLNValid) {
                holder.companyField.value
                    .setError(
                        TextHelpers.stringOfView(
                            holder,
                            R.string.sentence_warning_empty_lname
                        )
                    )
                isValid = false
            } else {
                holder.companyField.value.setError(null)
            }

            val mailTxt = holder.cityField.value.text
            // This check tests only that the text is not blank.
            val isMailValid = !mailTxt.isNullOrBlank()

            if (!isMailValid) {
                holder.websiteField.value
                    .setError(
                        TextHelpers.stringOfView(holder, R.string.error_bad_email)
                    )
                isValid = false
            } else {
                holder.websiteField.value.setError(null)
            }

            val wishTxt = holder.extraField.value.text
            val isWishValid = !wishTxt.isNullOrBlank()

            if (!isWishValid) {
                holder.languageField.value
                    .setError(
                        TextHelpers.stringOfView(holder, R.string.sentence_warning_empty_wish)
                    )
                isValid = false
            } else {
                holder.languageField.value.setError(null)
            }

            return isValid
        }

        fun showPhotoSource(fragment: CatalogContactFormFragment) {
            fragment.recognizePhotoSource()
        }

        /**
         * These companion accessors return the fragment's own fields with no copy.
         */
        fun getPhotoPickerLauncher(fragment: CatalogContactFormFragment): ActivityResultLauncher<Intent> {
            return fragment.photoPickerLauncher
        }

        fun getSelectedPhotoIndex(fragment: CatalogContactFormFragment): Int? {
            return fragment.selectedPhotoIndex
        }

        fun getPhotoUris(fragment: CatalogContactFormFragment): Array<Uri?> {
            return fragment.photoUris
        }
    }
}

/*
 * Builds the project form's text fields and writes customer and seller edits back as project tags.
 * setupFields creates the fields through createField, which adds each to the container and
 * registers its EditText in the shared views map keyed by SearchFilterType; saveTag later reads
 * that same map. getTag compares a field's text with the project's first tag of the category and
 * yields whether it changed plus the tag to keep.
 */
package app.launch

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.android.util.Pair2
import app.dialog.InputFieldFactory
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project

abstract class ProjectInputFields {

    companion object {

        fun setupFields(project: Project,
                        views: HashMap<SearchFilterType, EditText>,
                        container: ViewGroup,
                        autoCompleteLogin: Boolean,
                        vararg focusChangeListener: View.OnFocusChangeListener) {
            val resources = container.resources
            // Customer and seller fields appear only when this resource flag is on; the name field
            // is always created.
            val enableFullyCustomerInfo = resources.getBoolean(R.bool.enable_project_customer_field)
            createField(SearchFilterType.NAME, project, views, container, autoCompleteLogin, *focusChangeListener)
            // IME_ACTION_NEXT chains the keyboard from name to customer to seller; the seller
            // field, last, is left unchanged.
            if (enableFullyCustomerInfo) views[SearchFilterType.NAME]!!.imeOptions = EditorInfo.IME_ACTION_NEXT
            if (enableFullyCustomerInfo) {
                createField(SearchFilterType.CUSTOMER, project, views, container, autoCompleteLogin, *focusChangeListener)
                views[SearchFilterType.CUSTOMER]!!.imeOptions = EditorInfo.IME_ACTION_NEXT
                createField(SearchFilterType.LOGIN, project, views, container, autoCompleteLogin, *focusChangeListener)
            }
        }

        /**
         * Only NAME, CUSTOMER and LOGIN are supported; other types throw IllegalArgumentException
         * before any view is built.
         */
        fun createField(filterType: SearchFilterType, project: Project, views: HashMap<SearchFilterType, EditText>, container: ViewGroup, autoCompleteLogin: Boolean, vararg focusChangeListener: View.OnFocusChangeListener) {
            val value : String
            val hint : Int
            when (filterType) {
                SearchFilterType.CUSTOMER -> {
                    hint = R.string.customer
                    value = project
                            .firstTagOfCategory(LocalTag.ProjectTagCategory.CUSTOMER_NAME)?.name() ?: ""
                }
                SearchFilterType.LOGIN -> {
                    hint = R.string.seller
                    // The stored login tag wins; the saved login is only a fallback when auto-completion is on
                    value = project
                            .firstTagOfCategory(LocalTag.ProjectTagCategory.USER_LOGIN)
                            ?.name()
                            ?: (if (autoCompleteLogin) AppPreferences.login else null)
                            ?: ""
                }
                SearchFilterType.NAME -> {
                    hint = R.string.name
                    value = project.name()
                }
                else -> throw IllegalArgumentException("Unsuported input type : $filterType")
            }
            val context = container.context
            val fieldLayout = InputFieldFactory.create(container, app.merged.TextHelpers.stringOf(context, hint), null, *focusChangeListener)
            if (filterType == SearchFilterType.LOGIN) {
                // The seller field uses the email-address input variation.
                fieldLayout.editText().inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            fieldLayout.editText().setText(value)
            // The filter is installed after setText, so it caps later edits at 50 characters but
            // not the initial value.
            fieldLayout.editText().filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            // Registering the EditText here is what lets setupFields and saveTag look it up
            // afterwards.
            views[filterType] = fieldLayout.editText()
            container.addView(fieldLayout.root())
        }

        /** The field's tag and whether it differs from the project's (getTag, under the dialog's name). */
        fun resolveTag(views: HashMap<SearchFilterType, EditText>, filterType: SearchFilterType, tagCategory: LocalTag.ProjectTagCategory, project: Project) =
            getTag(views, filterType, tagCategory, project)

        fun saveTag(views: HashMap<SearchFilterType, EditText>, filterType: SearchFilterType, project: Project) {
            // NAME is not a tag and throws here.
            val tagCategory : LocalTag.ProjectTagCategory = when(filterType){
                SearchFilterType.CUSTOMER -> LocalTag.ProjectTagCategory.CUSTOMER_NAME
                SearchFilterType.LOGIN -> LocalTag.ProjectTagCategory.USER_LOGIN
                else -> throw IllegalArgumentException("Unsuported project input : $filterType")
            }
            val tagVersus = getTag(views, filterType, tagCategory, project)
            // The tag is replaced only when it changed; second may be null when the field was
            // emptied.
            if (tagVersus.first) {
                project.replaceUniqueTagOfCategory(tagVersus.second, tagCategory)
            }
        }

        // first: whether the tag differs from the stored one; second: the tag to keep
        fun getTag(views: HashMap<SearchFilterType, EditText>, filterType: SearchFilterType, tagCategory: LocalTag.ProjectTagCategory, project: Project): Pair2<Boolean, LocalTag?> {
            val tagVersus = Pair2<Boolean, LocalTag?>(false, null)
            val tagView = views[filterType]
            if (tagView != null) {
                val newTagValue = tagView.text.toString()
                val tag = project.firstTagOfCategory(tagCategory)
                // Examples, with stored tag A: text "A" keeps that same object, text "B" makes a
                // new LocalTag with the category's dbValue, empty text gives null.
                tagVersus.second = if (newTagValue.isEmpty()) null else tag?.takeIf{ newTagValue == it.name() } ?: LocalTag(newTagValue, tagCategory.dbValue)
                // Compared with equals: "A" gives false, "B" true, empty true; empty with no
                // stored tag is null against null, false.
                tagVersus.first = tag != tagVersus.second
            }else{
                // Without a field nothing changes and the stored tag is kept.
                tagVersus.first = false
                tagVersus.second = project.firstTagOfCategory(tagCategory)
            }
            return tagVersus
        }
    }
}

/*
 * Adapts the project search form to the generic search form view: it supplies project fields,
 * their texts and grid sizes, and collects the built edit texts into a map keyed by filter type.
 * The panel fills searchFields before the form is created. getSimpleFields returns that list and
 * getAdvancedFields returns none. Every field is cast to ProjectField, so any other Field type
 * throws.
 */
package app.projects.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import app.launch.SearchFilterType
import app.presentation.state.SearchFormView
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.project.SearchField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectField
import app.merged.TextHelpers

class ProjectSearchAdapter(val fragment: ProjectFragment, rootView: View) :
    SearchFormView<Field<*>>(rootView) {

    /**
     * Fields used when filtering a project list.
     */
    val searchFields: ArrayList<Field<*>> = ArrayList()

    val searchValues: HashMap<SearchFilterType, EditText> = HashMap()

    /**
     * Empties both collections after the base teardown, so a later onCreate of the panel starts
     * from an empty field list instead of appending duplicates.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchValues.clear()
        searchFields.clear()
    }

    override fun isSimpleAvailable(): Boolean {
        return false
    }

    override fun canSearchAdvanced(): Boolean {
        return true
    }

    override fun getSimpleFields(): List<Field<*>> {
        return searchFields
    }

    override fun getAdvancedFields(): List<Field<*>> {
        return emptyList()
    }

    override fun getLabel(context: Context, field: Field<*>): String {
        field as ProjectField
        return ""
    }

    /**
     * A field outside these five throws. A new SearchField added by the panel therefore needs a
     * case here and in getFallbackLabel.
     */
    override fun getMinText(context: Context, field: Field<*>): String {
        field as ProjectField
        return when (field.predefined) {
            SearchField.CUSTOMER -> TextHelpers.stringOfView(this, R.string.customer)
            SearchField.CUSTOM_TAGS -> TextHelpers.stringOfView(this, R.string.keyword)
            SearchField.NAME -> TextHelpers.stringOfView(this, R.string.name)
            SearchField.USER_LOGIN -> TextHelpers.stringOfView(this, R.string.seller)
            SearchField.PRICE -> TextHelpers.stringOfView(this, R.string.price)
            else -> throw IllegalArgumentException("Unknown search field : " + field.predefined)
        }
    }

    override fun getMaxText(context: Context, field: Field<*>): String {
        field as ProjectField
        return ""
    }

    override fun getColumnSpan(field: Field<*>, relative: Boolean): Int {
        field as ProjectField
        return if (relative) 2 else 1
    }

    /**
     * MINMAX fields take offset 2 even when not relative. For example, a non-relative PRICE has
     * span 1 and offset 2, while a non-relative NAME has span 1 and offset 1.
     */
    override fun getOffset(field: Field<*>, relative: Boolean): Int {
        field as ProjectField
        return if (relative || field.searchType == FieldSearchType.MINMAX) 2 else 1
    }

    /**
     * Only PRICE gets a fallback label; the text fields get an empty string.
     */
    override fun getFallbackLabel(context: Context, field: Field<*>): String {
        field as ProjectField
        return when (field.predefined) {
            SearchField.CUSTOMER -> ""
            SearchField.CUSTOM_TAGS -> ""
            SearchField.NAME -> ""
            SearchField.USER_LOGIN -> ""
            SearchField.PRICE -> TextHelpers.stringOfView(this, R.string.price)
            else -> throw IllegalArgumentException("Unknown search field : " + field.predefined)
        }
    }

    /**
     * Called once the form has built its edit texts. It clears the fragment's current search and
     * the old map, then records an edit text per text field under its filter type.
     */
    override fun onFieldsBuilt(fields: HashMap<Field<*>, Array<EditText>>) {
        fragment.clearSearch()
        searchValues.clear()
        // Get filter from fields
        for ((field, editTexts) in fields) {
            field as ProjectField
            when (field.predefined) {
                // Only the first edit text of each field is kept, and PRICE falls into the else
                // branch, so it gets no filter entry.
                SearchField.CUSTOM_TAGS -> searchValues[SearchFilterType.TAGS] = editTexts[0]
                SearchField.CUSTOMER -> searchValues[SearchFilterType.CUSTOMER] = editTexts[0]
                SearchField.NAME -> searchValues[SearchFilterType.NAME] = editTexts[0]
                SearchField.USER_LOGIN -> searchValues[SearchFilterType.LOGIN] = editTexts[0]
                else -> {}
            }
        }
    }
}

/*
 * Derives chooser titles and builds ChooserLocation state from lists of chooser entries.
 */
package app.chooser2

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings

internal object PartChooserStateFactory {

    fun resolveTitle(list: List<ChooserEntry>, type: ChooserScope): String {
        // The first entry's name is used unless it is null or blank. Otherwise, themes and shades
        // share the theme title text, and accessories use the accessory title.
        return list.firstOrNull()?.name.takeUnless { it.isNullOrBlank() } ?: when (type) {
            ChooserScope.THEMES, ChooserScope.SHADES -> Model.instance().text(Strings.PART_CHOOSER_THEME_TITLE)
            ChooserScope.ACCESSORIES -> Model.instance().text(Strings.PART_CHOOSER_ACCESSORY_TITLE)
        }

    }
    fun createState(
        configurationType: ChooserScope,
        partLoadingInfo: ConfigurationRequest,
        sections: List<ChooserEntry>,
        overrideSectionTitle: String? = null
    ):ChooserLocation {
        // Example: zero sections give no title, one section gives its guidance, and two or more
        // use overrideSectionTitle, which may itself be null.
        val title = when (sections.size) {
            0 -> null
            1 -> sections.first().guidance
            else -> overrideSectionTitle
        }
        return ChooserLocation(configurationType, sections, title, partLoadingInfo, null)
    }
}

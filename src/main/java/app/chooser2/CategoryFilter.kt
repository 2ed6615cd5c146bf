/*
 * When the model has a shade category, only the category whose partCategory id matches it is
 * returned. With no shade category, or no match, every category in the map is returned.
 */
package app.chooser2

internal class CategoryFilter (
    val itemsByCategory: Map<*, PartChooserCategory>
):  (ChooserPresenter) -> Collection<PartChooserCategory> {
    override fun invoke(
        controller: ChooserPresenter
    ): Collection<PartChooserCategory> {
     val category=    controller.model.getShadeCategory()

        return itemsByCategory.values.let { temp ->
            category?.let{
                temp.find {
                    it.partCategory?.id == category.id
                }?.let {
                    listOf(it) }
            }?:temp
        }

    }

}

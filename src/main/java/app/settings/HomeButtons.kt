/*
 * Fills the BindingState of the home screen's two buttons from version settings and the current
 * catalog. Each apply method resets the state first and leaves it reset when the setting or the
 * resource flag disables the button. Otherwise it picks a BindingType and sets catalog, company,
 * category and title, using bindCategory whenever the catalog names a bound category id.
 */
package app.settings

import android.content.Context
import app.db2.RowCursor as Cursor
import app.db2.DataAccess
import app.presentation.state.BindingState
import app.presentation.state.BindingType
import app.android.util.Pair2
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Company
import db.transaction.BookmarkStore
import app.merged.TextHelpers

object HomeButtons {
    /**
     * Order for a non-null catalog: springboard layout wins, then a primary bound category, then
     * main categories; a null catalog, or none of these, lists catalogs. E.g. a non-springboard
     * catalog with a primary binding becomes BOUND_CATEGORY.
     */
    @JvmStatic
    fun applyPrimaryButton(state: BindingState, context: Context, c: Catalog?) {
        state.reset()
        if (DataAccess.getVersionData().settings().displayPrimaryButton
            && context.resources.getBoolean(R.bool.allow_home_primary_button)
        ) {
            if (c != null) {
                // In springboard mode the bound category is used if present, else the catalog
                // itself with its company.
                if (CatalogItemFactory.isSpringboardForTopLevel(context)) {
                    state.setBindingType(BindingType.SPRINGBOARD)
                    if (c.hasPrimaryBinding()) {
                        bindCategory(context, state, c.primaryBinding())
                    } else {
                        state.catalog = c
                        state.company = BookmarkStore.getInstance().companyOf(c)
                        state.title = TextHelpers.stringOf(context, R.string.catalog)
                    }
                    return
                } else if (c.hasPrimaryBinding()) {
                    state.setBindingType(BindingType.BOUND_CATEGORY)
                    bindCategory(context, state, c.primaryBinding())
                    return
                } else if (DataAccess.getVersionData().hasMainCategories()) {
                    state.setBindingType(BindingType.MAIN_CATEGORIES)
                    state.catalog = c
                    state.company = BookmarkStore.getInstance().companyOf(c)
                    state.title = TextHelpers.stringOf(context, R.string.catalog)
                    return
                }
            }
            // Reached with a null catalog or when no branch above returned; catalog and company
            // stay as reset.
            state.setBindingType(BindingType.CATALOGS)
            state.title = TextHelpers.stringOf(context, R.string.catalog)
        }
    }

    @JvmStatic
    fun applySecondaryButton(state: BindingState, context: Context, catalog: Catalog?) {
        state.reset()
        if (DataAccess.getVersionData().settings().displaySecondaryButton
            && context.resources.getBoolean(R.bool.allow_home_secondary_button)
        ) {
            // A null catalog or one without a secondary binding falls back to slides titled with
            // trends.
            if (catalog == null || !catalog.hasSecondaryBinding()) {
                state.setBindingType(BindingType.SLIDES)
                state.title = TextHelpers.stringOf(context, R.string.trends)
            } else {
                state.setBindingType(BindingType.BOUND_CATEGORY)
                bindCategory(context, state, catalog.secondaryBinding())
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the id has no category, so binding ids need a matching
     * category.
     */
    private fun bindCategory(context: Context, state: BindingState, categoryId: Long) {
        val category: Category? = DataAccess.getCategoryData().findCategory(categoryId)
        if (category == null) {
            throw IllegalArgumentException(
                "Bound category cannot be retrieved : $categoryId",
            )
        }
        state.category = category
        state.catalog = DataAccess.getCatalogData().findByCategory(category.id())
        // Only the first row is read, column 0 as company id and column 1 as name; no row leaves
        // company null.
        val cursor: Cursor =
            BookmarkStore.getInstance().query(Pair2("categories", category.id()))
        // use closes the cursor whether or not a row was read.
        val company = cursor.use {
            if (cursor.moveToNext()) {
                Company(
                    cursor.getInt(0),
                    cursor.getStringOrEmpty(1),
                )
            } else {
                null
            }
        }
        state.company = company
        state.title =
            com.bumptech.glide.DataHelpers.displayTitle(
                context,
                category.name,
                category.shortName,
            )
    }
}

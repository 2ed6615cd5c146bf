/*
 * Each call builds a new VariantBinding bound to the passed DataLayer.
 */
package app.db2

import app.loader.VariantBinding

object ArticleTagDataFactory : (DataLayer) -> VariantBinding {
    override fun invoke(data: DataLayer) : VariantBinding {
        return VariantBinding(data)
    }
}

package app.configurator

import app.db2.DataAccess

internal class MiniConfigurationIdResolver : (Boolean, pj.k_2, Throwable?) -> Any {
    override fun invoke(success: Boolean, body: pj.k_2, error: Throwable?): Any {
        if (success) {
            // A missing catalog_id, or one that fails to parse, ends in the exception below rather
            // than a default id.
            val catalogPrimitive = pj.l_2.e(body).get("catalog_id")?.let { pj.l_2.f(it) }
            val catalogId: Long =
                catalogPrimitive?.let {
                    try {
                        qj.q_2(it.f()).j()
                    } catch (e: qj.d_2) {
                        null
                    }
                }
                    ?: throw IllegalArgumentException("No catalog url for mini config.")
            // The product reference is required even when a configuration id exists, so a body
            // lacking it always fails.
            val productReference: String =
                com.bumptech.glide.d_2.c("product_reference", body)
                    ?: throw IllegalArgumentException("No product reference for mini config.")
            val configurationId: String? = com.bumptech.glide.d_2.c("configuration_id", body)
            // Prefers the configuration id and falls back to the product reference.
            val result: String = configurationId ?: productReference
            // Selecting the catalog is a side effect that happens only after both required fields
            // were read.
            DataAccess.catalogStore().selectCatalog(catalogId)
            return result
        } else {
            throwServiceError(error, body)
        }
    }
}

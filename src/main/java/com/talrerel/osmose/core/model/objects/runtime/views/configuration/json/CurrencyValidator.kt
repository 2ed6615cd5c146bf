/*
 * Tracks the catalog currency across successive configurations. The first call to validateCurrency
 * stores it, and each later call must match it or an IllegalArgumentException is thrown.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json

import com.talrerel.osmose.core.model.objects.runtime.Configuration

/**
 * Check if all products / configurations / projects use the same currency. If not,
 * throw an [IllegalArgumentException].
 */
class CurrencyValidator(private val allowDuplicates: Boolean = false) {

    private var currency: String? = null

    fun lastCurrency(): String {
        return currency ?: ""
    }

    fun validateCurrency(configuration: Configuration): String {
        val currency = configuration.requireCatalog().safeCurrency() ?: ""
        // With allowDuplicates set, every call overwrites the stored currency, so nothing is
        // thrown. A catalog with no currency counts as "".
        if (this.currency == null || allowDuplicates) {
            this.currency = currency
        } else if (this.currency != currency) {
            throw IllegalArgumentException("Cannot compute price for products with difference currency (${this.currency} and $currency)")
        }
        return currency
    }
}

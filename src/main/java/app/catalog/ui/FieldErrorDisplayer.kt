/*
 * For every field that has a cell, shows its error message when the field is in the given set and
 * clears the error otherwise.
 */
package app.catalog.ui

import app.catalog.Dimension2 as FormField

class FieldErrorDisplayer(
    private val errorFields: Set<FormField>
) : (GridHolder) -> Unit {
    override fun invoke(holder: GridHolder) {
        for (field in FormField.values()) {
            val binding = holder.cells[field] ?: continue
            binding.inputLayout.error =
                if (field in errorFields) binding.errorMessage else null
        }
    }
}

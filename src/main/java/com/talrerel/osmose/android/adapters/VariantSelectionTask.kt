package com.talrerel.osmose.android.adapters

import android.widget.Spinner
import app.launch.VariantSpinnerListener
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture

/**
 * Posted after the variant spinner's selection is set, so that only the user's later choices
 * select a variant of the furniture and save the recap.
 */
internal class VariantSelectionTask(
    private val spinner: Spinner,
    private val variants: List<*>,
    private val furniture: ConfigurationViewFurniture,
    private val onSelected: () -> Unit,
) : Runnable {
    override fun run() {
        spinner.onItemSelectedListener = VariantSpinnerListener(variants, furniture, onSelected)
    }
}

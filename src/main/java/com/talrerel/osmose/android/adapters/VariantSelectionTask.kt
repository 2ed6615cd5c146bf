/*
 * Runnable that, when run, installs a VariantSpinnerListener on the spinner, built from the
 * variant list and the furniture, whose callback invokes onSelected. Until this runs the spinner
 * has no such listener, so a selection set beforehand never reaches it.
 */
package com.talrerel.osmose.android.adapters

import android.widget.Spinner
import app.launch.VariantSpinnerListener
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture
import kotlin.jvm.functions.Function0

/**
 * Posted after the variant spinner's selection is set, so that only the user's later choices
 * select a variant of the furniture and save the recap.
 */
internal class VariantSelectionTask(
    private val spinner: Spinner,
    private val variants: List<*>,
    private val furniture: ConfigurationViewFurniture,
    private val onSelected: Function0<Unit>,
) : Runnable {
    override fun run() {
        spinner.onItemSelectedListener = VariantSpinnerListener(variants, furniture) { onSelected.invoke() }
    }
}

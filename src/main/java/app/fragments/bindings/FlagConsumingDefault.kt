/*
 * If the holder's file view is visible, this hides it and returns true; otherwise it returns the
 * given default supplier's result.
 */
package app.fragments.bindings

internal object FlagConsumingDefault : Function2<FileSettingsHolder, () -> Boolean, Boolean> {
    override fun invoke(
        holder: FileSettingsHolder,
        defaultValue: () -> Boolean,
    ): Boolean {
        return if (holder.isFileVisible) {
            holder.setFileVisible(false)
            true
        } else {
            defaultValue()
        }
    }
}

package app.items

import android.view.View
import app.android.util.CollectionUtils

class LabelButtonItem(
    separationPosition: Int,
    @JvmField val label: String,
    @JvmField val buttonText: String,
    @JvmField val buttonListener: View.OnClickListener,
    @JvmField val enabled: Boolean = true,
    @JvmField val textColor: Int = 0,
) : Separation(Edge.BUTTON_WITH_LABEL, separationPosition) {
    /**
     * Equality requires super equality plus matching label, button text and listener; enabled and
     * textColor are left out, so items differing only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) {
            return false
        }
        if (other !is LabelButtonItem) {
            return false
        }
        if (label != other.label) {
            return false
        }
        if (buttonText != other.buttonText) {
            return false
        }
        return buttonListener == other.buttonListener
    }

    /**
     * Hashes the same fields equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        hashCode = CollectionUtils.combineHash(hashCode, label)
        hashCode = CollectionUtils.combineHash(hashCode, buttonText)
        return CollectionUtils.combineHash(hashCode, buttonListener)
    }
}

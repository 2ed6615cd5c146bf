/*
 * A function object that wraps any given view in a new PdfRecyclerHolder.
 */
package app.dialog

import android.view.View

object ViewHolderFactory : (View) -> PdfRecyclerHolder {
    override fun invoke(view: View): PdfRecyclerHolder {
        return PdfRecyclerHolder(view)
    }
}

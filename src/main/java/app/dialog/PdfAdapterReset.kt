/*
 * Detaches whatever adapter the holder's recycler has by setting it to null.
 */
package app.dialog

object PdfAdapterReset :
    (PdfRecyclerHolder) -> Unit {
    override fun invoke(holder: PdfRecyclerHolder) {
        holder.recycler.adapter = null
    }
}

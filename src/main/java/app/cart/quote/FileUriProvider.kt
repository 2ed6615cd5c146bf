/*
 * Turns a file into the string form of the URI that TalrerelFileProvider returns for it; the
 * controller must be attached to an activity when invoked.
 */
package app.cart.quote

import com.talrerel.osmose.android.util.TalrerelFileProvider
import java.io.File

internal class FileUriProvider(private val controller: CartFragment2) : (File) -> String {
    override fun invoke(file: File): String {
        return TalrerelFileProvider.getUriForFile(
            controller.activity!!,
            file
        ).toString()
    }
}

/*
 * The throwable is ignored entirely: every call returns a newly constructed Date, whatever the
 * error.
 */
package app.cachedate

import com.talrerel.osmose.core.model.objects.server.Date
import io.reactivex.rxjava3.functions.Function

/** When the server's time cannot be had, the device's current time stands for it. */
object ServerDateFallback : Function<Throwable, Date> {
    override fun apply(error: Throwable): Date = Date()
}

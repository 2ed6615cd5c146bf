/*
 * Two shared mappers run in order, hash to date and then date to cached date, and the final cast
 * throws when the result is not a Date.
 */
package app.cachedate

import app.spi.CacheDateMapper
import app.spi.DateFromHashMapper
import com.talrerel.osmose.core.model.objects.server.Date
import io.reactivex.rxjava3.functions.Function

/** Reads the server's answer as a date and keeps it as the cached date of the sync. */
object ServerDateParser : Function<Any, Date> {
    override fun apply(hash: Any): Date = CacheDateMapper.INSTANCE.apply(DateFromHashMapper.INSTANCE.apply(hash)) as Date
}

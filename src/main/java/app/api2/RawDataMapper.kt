/*
 * Maps a ValueMap response to a TempRawData TableRequest, passing each map in its results list to
 * CatalogRecordFactory.addRawEntry with the call's category key.
 */
package app.api2

import app.db.TableRequest
import app.db.ValueMap
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import io.reactivex.rxjava3.functions.Function

class RawDataMapper(private val apiCall: ApiCall) : Function<ValueMap, TableRequest> {

    override fun apply(furniture: ValueMap): TableRequest {
        val rawData: MutableList<Any?> = ArrayList()
        // The payload must hold a Long here; otherwise the cast throws.
        val categoryKey = apiCall.payload["CATEGORY_KEY"] as Long
        for (entry in furniture.getList("results") as List<Map<String, Any?>>) {
            CatalogRecordFactory.addRawEntry(rawData, ValueMap(entry, false), categoryKey)
        }
        return TableRequest("TempRawData", rawData)
    }
}

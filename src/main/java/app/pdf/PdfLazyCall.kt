/*
 * Packs several small callbacks into one Function type: the integer kind picks a branch, and
 * captured supplies that branch's fixed input. Kind 0 writes a price paragraph into an HTML
 * builder, and kinds 1 and 2 run link-table queries against cache databases. Kind 3 applies a
 * captured theme lookup, kind 4 scales a price, and any other kind builds a pattern target. Each
 * branch casts captured and the parameter to the types it needs, so a mismatched pairing throws
 * ClassCastException.
 */
package app.pdf

import app.android.util.CaptureSpec as ClassName
import app.android.util.HtmlBuilder
import app.cache.AssemblyLocationsTable as AssemblyLocationCache
import app.cache.ZoneCache
import app.db.ColumnType
import app.db.SelectQuery as Join
import app.db.QueryBuilder
import app.db.SortOrder
import app.loader.AccessoryLocationLoader
import loaders.ZoneLoader as ShadesColorer
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.interfaces.Priceable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.items.PatternConfigTarget
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Theme
import functions.Function
import app.api3.ApiEndpointType
import java.math.BigDecimal

/**
 * Shared callback whose behaviour is chosen by [kind]; [captured] holds the value the callback works on.
 */
class PdfLazyCall<T>(
    val captured: Any?,
    val kind: Int,
) : Function<T, Any?> {
    override fun call(parameter: T): Any? {
        return when (kind) {
            0 -> {
                val builder = captured as StringBuilder
                val priceable = parameter as Priceable
                // When priceAsString() is null, nothing is appended. Otherwise the bold total
                // label and the price, split by a line break, go into a paragraph with the
                // product-title-price class that the PDF stylesheet styles.
                priceable.priceAsString()?.let { priceText ->
                    HtmlBuilder.appendParagraph(
                        builder,
                        HtmlBuilder.bold(
                            Model.instance().cachedText(Strings.PRICE_TOTAL_WITH_TAXES) + "<br/>" + priceText,
                            true
                        ),
                        ClassName("product-title-price"),
                        true
                    )
                }
                // The branch returns Unit, because only its effect on the builder matters.
                Unit
            }
            1 -> {
                val loader = captured as AccessoryLocationLoader
                val assemblyIds = parameter as Collection<*>?
                val cache = loader.instance.storage
                    .getCache(ApiEndpointType.ASSEMBLY_LOCATIONS) as AssemblyLocationCache
                // A null id collection fails here with NullPointerException, after the cache has
                // already been looked up and cast.
                assemblyIds!!
                // Selects assembly_id, location_id and _id from assembly_link and keeps only rows
                // that the inner join with accessories matches. It filters on the given assembly
                // ids and orders by location_id, and the three LONG column types line up with
                // those three selected columns.
                val query = QueryBuilder.create(600)
                query.select("assembly_link", false, "assembly_id", "location_id")
                query.selectColumns("assembly_link", false, "_id")
                query.from("assembly_link")
                query.innerJoin(Join("accessories", "_id", "assembly_link", "accessory_id"))
                query.whereIn("assembly_link", "assembly_id", assemblyIds)
                query.orderBy("assembly_link", "location_id", SortOrder.ASC)
                cache.database.query(query.toString(), ColumnType.LONG, ColumnType.LONG, ColumnType.LONG)
            }
            // Same query shape as kind 1, but for dressings: dressing_id, zone_id and _id from
            // dressing_shade_link, joined to shades, ordered by zone_id and run on the zone cache.
            2 -> {
                val loader = captured as ShadesColorer
                val dressingIds = parameter as Collection<*>?
                val cache = loader.instance.storage
                    .getCache(ApiEndpointType.ZONES) as ZoneCache
                dressingIds!!
                val query = QueryBuilder.create(600)
                query.select("dressing_shade_link", false, "dressing_id", "zone_id")
                query.selectColumns("dressing_shade_link", false, "_id")
                query.from("dressing_shade_link")
                query.innerJoin(Join("shades", "_id", "dressing_shade_link", "shade_id"))
                query.whereIn("dressing_shade_link", "dressing_id", dressingIds)
                query.orderBy("dressing_shade_link", "zone_id", SortOrder.ASC)
                cache.database.query(query.toString(), ColumnType.LONG, ColumnType.LONG, ColumnType.LONG)
            }
            3 -> {
                val themeOf = captured as (Configuration) -> Theme
                themeOf(parameter as Configuration)
            }
            // Multiplies the price by the captured factor. Since BigDecimal adds the scales, 12.50
            // times 3 gives 37.50.
            4 -> (parameter as Priceable).price().multiply(captured as BigDecimal)
            else -> PatternConfigTarget.withTarget(captured as PatternConfigTarget, parameter as BaseTarget)
        }
    }
}

/*
 * Builds one Shade from the cursor's current row through owner.buildShade with the stored
 * configuration and decimal. instance and data must be non-null at invoke time, since the !!
 * operator throws NullPointerException for either.
 */
package app.loader

import app.db2.RowCursor
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Shade
import java.math.BigDecimal

class ShadeRowMapper(
    val owner: ShadeData,
    val configuration: Configuration,
    val instance: PartInstance?,
    val decimal: BigDecimal?,
    val data: Shade.ShadeTempData?
) :
    (RowCursor) -> Shade {

    override fun invoke(input: RowCursor): Shade {
        return owner.buildShade(input, configuration, instance!!, decimal, data!!)
    }
}

package app.loader

import app.db2.DataLayer
import app.db2.InstanceHolder

/**
 * The data of the "langs" table: the catalog mapper reaches the languages cache through its layer.
 *
 * @param instance Current database.
 */
class ModelMapper(instance: DataLayer) : InstanceHolder(instance) {

    /** The data layer that this data belongs to. */
    val dataLayer: DataLayer
        get() = instance
}

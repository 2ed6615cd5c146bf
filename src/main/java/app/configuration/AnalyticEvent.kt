/*
 * Holds one recorded action on a furniture item in a catalog, with its timestamp. dbId defaults to
 * -1L when not given.
 */
package app.configuration

data class AnalyticEvent (
        val dbId:                       Long = -1L,
        val timestamp:                  Long,
        val action:                     String,
        val catalogId:                  Long,
        val furnitureId:                Long,
        val furnitureReference:         String,
        val furnitureClientReference:   String
)

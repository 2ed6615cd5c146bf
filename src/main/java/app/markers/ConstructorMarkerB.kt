/*
 * Declares a class whose only constructor takes a nullable DefaultConstructorMarker.
 */
package app.markers

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerB {
    constructor(marker: DefaultConstructorMarker?)
}

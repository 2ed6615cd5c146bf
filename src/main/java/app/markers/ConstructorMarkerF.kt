/*
 * Declares a class with one public constructor taking a nullable DefaultConstructorMarker.
 */
package app.markers

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerF public constructor(marker: DefaultConstructorMarker?)

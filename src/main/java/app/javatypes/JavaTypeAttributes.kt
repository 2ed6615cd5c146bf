/*
 * Bundles how a Java type is used with its flexibility, rawness, annotation-parameter flag,
 * visited type parameters and default type. Changes yield copies, and equality and hashing ignore
 * visitedTypeParameters.
 */
package app.javatypes

import oi.SimpleType
import oi.TypeAttributes
import oi.TypeUsage
import yg.ChooserPresenter

internal data class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<ChooserPresenter>? = null,
    val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed) {
    override fun withTypeParameter(typeParameter: ChooserPresenter): TypeAttributes {
        // A null set becomes a one-element set, and a parameter that was already visited leaves
        // the set unchanged.
        return copy(visitedTypeParameters = visitedTypeParameters?.plus(typeParameter) ?: setOf(typeParameter))
    }

    fun withFlexibility(flexibility: TypeFlexibility): JavaTypeAttributes {
        return copy(flexibility = flexibility)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) return false

        return other.defaultType == defaultType
                && other.howThisTypeIsUsed == howThisTypeIsUsed
                && other.flexibility == flexibility
                && other.isRaw == isRaw
                && other.isForAnnotationParameter == isForAnnotationParameter
    }

    // visitedTypeParameters is left out, matching equals
    override fun hashCode(): Int {
        var result = defaultType.hashCode()
        // Adding 31 * result to result scales the running value by 32 at each step, and a null
        // defaultType contributes 0.
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }
}

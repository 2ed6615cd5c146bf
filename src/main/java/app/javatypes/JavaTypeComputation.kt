/*
 * Lazily builds a type-parameter result: when invoked, it asks the factory for container to create
 * one from attributes copied with the bound's default type and the owner's rawness.
 */
package app.javatypes

import eh.RawTypeOwner
import nh.TypeOwner
import oi.TypeBound
import yg.ChooserPresenter

internal class JavaTypeComputation(
    private val container: JavaTypeResolver,
    private val typeParameter: ChooserPresenter,
    private val attributes: JavaTypeAttributes,
    private val defaultBound: TypeBound,
    private val owner: TypeOwner
) : () -> Any? {
    override fun invoke(): Any? =
        factory(container).create(
            typeParameter,
            attributes.copy(
                defaultType = defaultBound.classifier()?.defaultType(),
                isRaw = (owner as RawTypeOwner).isRawType()
            )
        )
}

package app.visibility

import kotlin.jvm.internal.Lambda
import org.jetbrains.kotlin.descriptors.CallableMemberDescriptor
import org.jetbrains.kotlin.descriptors.ClassDescriptor

/**
 * A declaration whose container is not a ClassDescriptor makes the cast throw ClassCastException.
 */
class ExportedClassPredicate(private val owner: FurnitureEntry) : Lambda<Boolean>(1), Function1<CallableMemberDescriptor, Boolean> {

    // Only declarations are checked against the class mapper; other kinds never match.
    override fun invoke(o: CallableMemberDescriptor) = if (o.kind == CallableMemberDescriptor.Kind.DECLARATION) owner.classMapper.isMutable(o.containingDeclaration as ClassDescriptor) else false
}

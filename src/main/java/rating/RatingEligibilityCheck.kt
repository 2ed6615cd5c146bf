/*
 * Writes its answer into a shared BooleanRef, which the caller reads after update returns.
 */
package rating

import feedback.FeedbackKind
import kotlin.jvm.internal.Ref

/** Tells [eligible] whether the app rating prompt may be shown: the app rating is the feedback due. */
class RatingEligibilityCheck(private val eligible: Ref.BooleanRef) : (RatingManager) -> Unit {
    override fun invoke(manager: RatingManager) {
        // When no feedback is due, the value is null and the flag is set to false.
        eligible.element = manager.pendingFeedback.value == FeedbackKind.APP_RATING
    }
}

package rating

import kotlin.jvm.internal.Ref

/**
 * Tells [eligible] whether the app rating prompt may be shown: feedback is due and not done, and
 * the app was started often enough.
 */
class RatingEligibilityCheck(private val eligible: Ref.BooleanRef) : (RatingManager) -> Unit {
    override fun invoke(manager: RatingManager) {
        eligible.element = manager.pendingFeedback.value != null && manager.appStarts >= RatingManager.MIN_APP_STARTS
    }
}

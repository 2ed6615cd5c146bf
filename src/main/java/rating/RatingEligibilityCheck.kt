package rating

import kotlin.jvm.internal.Ref

<<<<<<< HEAD
/**
 * Sets the flag when the rating prompt may show: not declined twice, the app started often
 * enough, and the postponed time passed. The state stays as it is.
 */
class RatingEligibilityCheck(private val eligible: Ref.BooleanRef) : (RatingState) -> RatingState {

    override fun invoke(state: RatingState): RatingState {
        eligible.element = state.status < 2 &&
            state.appStarts >= RatingManager.MIN_APP_STARTS &&
            System.currentTimeMillis() >= state.nextPromptTime
        return state
=======
/** Tells [eligible] whether the app rating prompt may be shown: feedback is due and not done. */
class RatingEligibilityCheck(private val eligible: Ref.BooleanRef) : (RatingManager) -> Unit {
    override fun invoke(manager: RatingManager) {
        eligible.element = manager.pendingFeedback.value != null
>>>>>>> main
    }
}

package rating

import kotlin.jvm.internal.Ref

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
    }
}

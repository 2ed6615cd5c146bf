/*
 * An RxJava BiFunction that reduces a stream of validation results to the first one that fails.
 */
package app.configurator

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Folds the validation results of a selection's configurations into one: the first result that is
 * not VALID is kept, so one configuration without a model makes the whole selection fail.
 */
class ValidationReducer : BiFunction<Any, Any, Any> {
    /**
     * The left value wins once it is not VALID: VALID then X gives X, and X then VALID keeps X.
     */
    override fun apply(first: Any, second: Any): Any =
        if (first != ValidationResult.VALID) first else second
}

/*
 * Turns a ValidationResult, such as the one ConfigurationStateMapper produces, into an Observable.
 * VALID emits the stored selection; any other value gives an error carrying a localized text from
 * Model.
 */
package app.configurator;

import app.android.cache.ErrorResult;
import app.selection.ConfigurationSelection;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class StateValidationMapper implements Function {

    public final ConfigurationSelection value;

    public StateValidationMapper(ConfigurationSelection selection) {
        super();
        this.value = selection;
    }

    @Override
    public Object apply(final Object state) {
        final ValidationResult validationResult = (ValidationResult) state;

        final Observable selectionObservable;
        // A null state throws NullPointerException at this switch.
        switch (validationResult) {
            // Fails with an ErrorResult holding the ERROR_NO_MODEL text and the int 8.
            case NO_MODEL_ERROR:
                selectionObservable =
                        Observable.error(
                                new ErrorResult(Model.instance().text(Strings.ERROR_NO_MODEL), 8));
                break;
            case VALID:
                // Emits the selection given at construction once, then completes.
                selectionObservable = Observable.just((Object) this.value);
                break;
            // Any other ValidationResult value becomes a plain RuntimeException with the
            // ERROR_GENERIC text.
            default:
                selectionObservable =
                        Observable.error(
                                new RuntimeException(Model.instance().text(Strings.ERROR_GENERIC)));
                break;
        }
        return selectionObservable;
    }
}

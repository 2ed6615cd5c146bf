/*
 * Reports a saved editable project copy to the session store's ProjectPresenter through
 * onProjectSaved, passing false and null, then emits Unit.
 */
package app.cart;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import app.core.ServiceLocator;
import app.core.options.ProjectPresenter;

import checks.Checks;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Function;

public final class EditableCopyFunction implements Function {
    public static final EditableCopyFunction INSTANCE = new EditableCopyFunction();

    @Override
    public Object apply(final Object obj) {
        final Project editableCopy = (Project) obj;
        Checks.checkNotNullParameter((Object) editableCopy, "editableCopy");
        ((ProjectPresenter) ServiceLocator.getSessionStore()).onProjectSaved(editableCopy, false, null);
        // Unit carries no data; only the side effect above matters downstream.
        return Unit.INSTANCE;
    }
}

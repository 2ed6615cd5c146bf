/*
 * Raises a StateFlag when the activity resumes or when the presenter is released. Both callbacks
 * only set the flag's value to true, and nothing in this class clears it.
 */
package app.settings;

import app.flags.StateFlag;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ActivityPresenter;

public final class ResumeFlagController extends BaseFragment2 implements ActivityPresenter {
    public final StateFlag flag;

    public ResumeFlagController(CatalogArgs catalogArgs) {
        super(catalogArgs);
        // Each controller gets its own flag, created once with the constructor.
        this.flag = new StateFlag(1);
    }

    @Override
    public final void release() {
        flag.value = true;
    }

    @Override
    public final void onResume() {
        flag.value = true;
    }
}

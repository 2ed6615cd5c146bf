/*
 * Adapts a Function0 so it can run where a Runnable is expected. run switches on the index given
 * at construction, but every branch, default included, checks the action and invokes it once,
 * discarding its result; cases 0 to 3 also read BaseFragment.Companion first.
 */
package app.fragments.bindings;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;

import kotlin.jvm.functions.Function0;
import checks.Checks;

public final class Separation implements Runnable {
    public final int index;
    public final Function0 action;

    public Separation(Function0 function0, int selectedIndex) {
        this.index = selectedIndex;
        this.action = function0;
    }

    @Override
    public final void run() {
        int selectedIndex = this.index;
        Function0 action = this.action;
        // The index does not change the outcome: index 2 reads BaseFragment.Companion and then
        // calls action.invoke(), while index 9 falls to default and calls action.invoke() the same
        // way.
        switch (selectedIndex) {
            case 0:
                // Reading this static field can trigger BaseFragment's class initialisation if
                // that has not happened yet.
                BaseFragment.Companion companion = BaseFragment.Companion;
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 1:
                BaseFragment.Companion companion2 = BaseFragment.Companion;
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 2:
                BaseFragment.Companion companion3 = BaseFragment.Companion;
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 3:
                BaseFragment.Companion companion4 = BaseFragment.Companion;
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 4:
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 5:
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 6:
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 7:
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            default:
                Checks.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
        }
    }
}

/*
 * Click listener that forwards a click to its CatalogChoiceHolder through onActionClicked. The
 * action code is kept, but every value, 0 or otherwise, makes the same call.
 */
package splashscreen;

import android.view.View;

import checks.Checks;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final CatalogChoiceHolder owner;

    public ActionClickListener(CatalogChoiceHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A null owner fails here before the holder's handler runs.
                Checks.checkNotNull(owner, "this$0");
                // Passes the owner and then null, 1, null; each branch uses these same arguments.
                CatalogChoiceHolder.onActionClicked(owner, null, 1, null);
                return;
            default:
                Checks.checkNotNull(owner, "this$0");
                CatalogChoiceHolder.onActionClicked(owner, null, 1, null);
                return;
        }
    }
}

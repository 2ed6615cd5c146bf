/*
 * Routes a click on a search form to one of its actions, chosen by the int fixed at construction,
 * so one listener class serves several views. Actions 0 and 1 run the form's onPreview callback.
 * Action 2 switches the form between simple and full search, fading its grid out. Any other value
 * runs onReset.
 */
package app.presentation.state;

import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import kotlin.jvm.functions.Function0;
import checks.Checks;
import app.launch.AnimationFactory;
import app.launch.TransitionType;
import app.launch.ViewAnimator;

public final class SectionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Any value other than 0, 1 or 2, negatives included, falls to the reset
     * branch.
     */
    public final int action;
    public final SearchFormView owner;

    public SectionClickListener(SearchFormView searchFormView, int i) {
        this.action = i;
        this.owner = searchFormView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SearchFormView searchFormView = this.owner;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(searchFormView, "this$0");
                Function0 function0 = searchFormView.onPreview;
                // If onPreview is null, the click does nothing.
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 1:
                Checks.checkNotNullParameter(searchFormView, "this$0");
                Function0 function02 = searchFormView.onPreview;
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
            case 2:
                Checks.checkNotNullParameter(searchFormView, "this$0");
                // The mode is flipped first, so every later step in this branch sees the new mode.
                searchFormView.isSimpleSearch = !searchFormView.isSimpleSearch;
                // Passing null removes every pending callback and message on the form's handler,
                // not just one.
                searchFormView.handler.removeCallbacksAndMessages(null);
                // Keep the grid at its current height while it fades out.
                searchFormView.getGrid().getLayoutParams().height = searchFormView.getGrid().getHeight();
                searchFormView.updateHeaderLabels(true);
                AnimationFactory animationFactory = ViewAnimator.companion;
                GridLayout grid = searchFormView.getGrid();
                TransitionType transitionType = TransitionType.ALPHA_OUT;
                animationFactory.getClass();
                ViewAnimator createAnimation = AnimationFactory.createAnimation(grid, transitionType);
                // hideOnEnd leaves the grid hidden once the fade ends, and the form's toggle
                // object is set as the animation's onEnd.
                createAnimation.hideOnEnd = true;
                createAnimation.onEnd = new SearchFormView$toggleSimpleMode$2(searchFormView);
                createAnimation.start();
                return;
            default:
                Checks.checkNotNullParameter(searchFormView, "this$0");
                Function0 function04 = searchFormView.onReset;
                // Unlike onPreview, onReset must be set: a null value fails Checks.checkNotNull
                // instead of being skipped.
                Checks.checkNotNull(function04);
                function04.invoke();
                return;
        }
    }
}

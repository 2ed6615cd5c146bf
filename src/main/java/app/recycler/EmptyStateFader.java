/*
 * Swaps between an empty-state view and a list when the list's emptiness changes. When the list
 * becomes empty, the empty view fades in while the list fades out. When the list gains items, the
 * empty view is switched out instantly and the list fades in.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.launch.ViewUtils;

public final class EmptyStateFader implements EmptyListener {
    public final View emptyView;
    public final RecyclerView recyclerView;

    public EmptyStateFader(View view, RecyclerView recyclerView) {
        this.emptyView = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onEmptyChanged(boolean isEmpty) {
        View view = this.emptyView;
        RecyclerView recyclerView = this.recyclerView;
        ViewAnimator createAnimation = AnimationFactory.createAnimation(view, isEmpty ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT);
        // Only the outgoing empty view skips the fade, and ViewUtils.apply runs on it first.
        if (!isEmpty) {
            ViewUtils.apply(view);
            createAnimation.setMode(AnimationMode.INSTANT);
        }
        createAnimation.start();
        ViewAnimator createAnimation2 = AnimationFactory.createAnimation(recyclerView, isEmpty ? TransitionType.ALPHA_OUT : TransitionType.ALPHA_IN);
        // hideOnEnd is set on the list's animation in both directions, including when the list
        // fades in.
        createAnimation2.hideOnEnd = true;
        createAnimation2.start();
    }
}

/*
 * Keeps a checked flag for each of a set of enum-keyed button views and fades each view in or out
 * as its flag changes. It also shows a shared container while at least one flag is set and hides
 * it when none is. Each button maps to a Pair of its view and its current flag, and every flag
 * starts false, as does allVisible. setButtonChecked is the only method here that changes flags,
 * and it recomputes the container state after every change.
 */
package app.presentation.state;

import android.view.View;

import checks.Checks;
import app.launch.AnimationFactory;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ButtonVisibilityController {
    /**
     * True while at least one button is checked, as last computed by setButtonChecked; starts
     * false.
     */
    public boolean allVisible;
    public final HashMap<Enum<?>, Pair> buttonStates;
    public final View container;
    public final TransitionType hideAnimation;
    public final TransitionType showAnimation;

    public ButtonVisibilityController(View view, TransitionType show, TransitionType hide, HashMap<Enum<?>, View> buttons) {
        Checks.checkNotNullParameter(view, "container");
        Checks.checkNotNullParameter(show, "showAnimation");
        Checks.checkNotNullParameter(hide, "hideAnimation");
        this.container = view;
        this.showAnimation = show;
        this.hideAnimation = hide;
        this.buttonStates = new HashMap<>();
        // Each button is stored with a FALSE flag, so a first setButtonChecked(b, false) changes
        // nothing.
        Iterator<Map.Entry<Enum<?>, View>> it = buttons.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Enum<?>, View> next = it.next();
            Enum<?> key = next.getKey();
            View value = next.getValue();
            HashMap<Enum<?>, Pair> hashMap = this.buttonStates;
            Checks.checkNotNullExpressionValue(hashMap, "buttons");
            hashMap.put(key, new Pair(value, Boolean.FALSE));
        }
    }

    public final View getButtonView(Enum<?> button) {
        Checks.checkNotNullParameter(button, "button");
        Pair pair = this.buttonStates.get(button);
        // A button that was not passed to the constructor has no pair and fails this check.
        Checks.checkNotNull(pair);
        Object first = pair.first;
        Checks.checkNotNullExpressionValue(first, "first");
        return (View) first;
    }

    public final void setButtonChecked(Enum<?> button, boolean z) {
        Checks.checkNotNullParameter(button, "button");
        Pair pair = this.buttonStates.get(button);
        Boolean checked = Boolean.valueOf(z);
        Checks.checkNotNull(pair);
        // Setting the flag a button already has returns early, so no animation runs and the
        // container is left alone.
        if (Checks.areEqual(checked, pair.second)) {
            return;
        }
        pair.second = Boolean.valueOf(z);
        AnimationFactory animationFactory = ViewAnimator.companion;
        Object first = pair.first;
        Checks.checkNotNullExpressionValue(first, "first");
        View view = (View) first;
        Object second = pair.second;
        Checks.checkNotNullExpressionValue(second, "second");
        // A true flag fades the button in with ALPHA_IN, and a false flag fades it out with
        // ALPHA_OUT.
        TransitionType transitionType = ((Boolean) second).booleanValue() ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT;
        animationFactory.getClass();
        ViewAnimator createAnimation = AnimationFactory.createAnimation(view, transitionType);
        createAnimation.hideOnEnd = true;
        createAnimation.start();
        // The container is shown while at least one button is visible.
        boolean anyVisible = true;
        // The scan stops at the first checked button; reaching the end means none is checked.
        Iterator<Pair> it = this.buttonStates.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                anyVisible = false;
                break;
            }
            Object obj = it.next().second;
            Checks.checkNotNullExpressionValue(obj, "second");
            if (((Boolean) obj).booleanValue()) {
                break;
            }
        }
        // The container animates only when the any-checked result changes. Example with buttons A
        // and B unchecked: checking A shows the container; checking B too leaves it alone;
        // unchecking A leaves it alone; unchecking B then hides it.
        if (anyVisible != this.allVisible) {
            this.allVisible = anyVisible;
            if (anyVisible) {
                AnimationFactory animationFactory2 = ViewAnimator.companion;
                View view2 = this.container;
                TransitionType transitionType2 = this.showAnimation;
                animationFactory2.getClass();
                AnimationFactory.createAnimation(view2, transitionType2).start();
                return;
            }
            AnimationFactory animationFactory3 = ViewAnimator.companion;
            View view3 = this.container;
            TransitionType transitionType3 = this.hideAnimation;
            animationFactory3.getClass();
            AnimationFactory.createAnimation(view3, transitionType3).start();
        }
    }
}

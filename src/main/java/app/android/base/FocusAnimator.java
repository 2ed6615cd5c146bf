/*
 * On each focus change, cross-fades two views: gaining focus fades the label out and the input in,
 * and losing focus does the reverse. The fade runs only when both views are non-null. Every
 * listener in the given array is then called with the same arguments, in array order, whether or
 * not a fade ran.
 */
package app.android.base;

import android.view.View;

import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;

public final class FocusAnimator implements View.OnFocusChangeListener {

	public final View labelView;
	public final View inputView;
	public final View.OnFocusChangeListener[] externalListeners;

	public FocusAnimator ( View labelView, View inputView, View.OnFocusChangeListener[] externalListeners ) {
		super();

		this.labelView = labelView;
		this.inputView = inputView;
		this.externalListeners = externalListeners;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Throws if the listener array is null, before any view is animated; an empty array only
		// skips forwarding.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.externalListeners, "$externalListeners");

		View labelView = this.labelView;
		if (labelView != null) {
			View inputView = this.inputView;

			if (inputView != null) {
				AnimationMode mode = AnimationMode.ANIMATE;
				TransitionType transitionType = hasFocus ? TransitionType.ALPHA_OUT : TransitionType.ALPHA_IN;
				
				AnimationFactory factory = ViewAnimator.companion;
				factory.getClass();
				ViewAnimator animation = AnimationFactory.createAnimation(labelView, transitionType);

				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "animType");
				animation.mode = mode;
				animation.start();

				// Runs opposite to the label's fade, so one view is shown while the other hides.
				animation = AnimationFactory.createAnimation(inputView, hasFocus ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT);
				animation.mode = mode;
				animation.start();
			}
		}

		for (View.OnFocusChangeListener listener : this.externalListeners) {
			listener.onFocusChange(view, hasFocus);
		}
	}
}

/*
 * Routes a view click to one of three owner actions, chosen by the integer fixed at construction.
 * Value 0 dismisses the owner, and 1 may dismiss and then runs the config's onClick. Any other
 * value runs the config's onLongClick.
 */
package app.android.base;

import android.view.View;

public final class ClickRouter implements View.OnClickListener {

	public final int action;
	public final ShowcaseProvider owner;

	public ClickRouter( ShowcaseProvider owner, int action ) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;

		switch (action) {
			case 0: {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
				owner.dismiss();
				break;
			}
			case 1: {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
				ButtonConfig config = owner.config;

				// dismiss runs before the handler, so when the flag is set the handler is called
				// on an already dismissed owner.
				if (config.dismissOnClick) {
					owner.dismiss();
				}
				kotlin.jvm.functions.Function1 clickListener = config.onClick;
				if (clickListener != null) {
					// Throws if the view is null, so a handler never receives null.
					kotlin.jvm.internal.Intrinsics.checkNotNull(view);
					clickListener.invoke(view);
				}
				break;
			}
			default: {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
				ButtonConfig config = owner.config;
				config.getClass();
				kotlin.jvm.functions.Function1 longClickListener = config.onLongClick;
				if (longClickListener != null) {
					kotlin.jvm.internal.Intrinsics.checkNotNull(view);
					longClickListener.invoke(view);
				}
				break;
			}
		}
	}
}

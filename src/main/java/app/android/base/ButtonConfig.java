/*
 * Mutable settings for one button: texts, a dismiss-on-click flag and click handlers that take the
 * view.
 */
package app.android.base;

public final class ButtonConfig {
	public boolean dismissOnClick;
	public String label;
	public String subtitle;
	public kotlin.jvm.functions.Function1 onClick;
	public kotlin.jvm.functions.Function1 onLongClick;

}

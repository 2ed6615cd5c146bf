/*
 * Plain mutable holder for a chooser row's flags, title, image loading state and item function.
 */
package app.chooser6;

import app.selection.LoadingState;

import kotlin.jvm.functions.Function1;

public final class ChooserItemState {
    public boolean isEnabled;
    public boolean isSelected;
    public boolean isVisible;
    public LoadingState image;
    public Function1 item;
    public String title;
}

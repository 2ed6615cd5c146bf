/*
 * Serializable holder of button appearance and state settings, read and written directly through
 * public fields, with no behaviour of its own.
 */
package app.launch;

import android.content.res.ColorStateList;

import java.io.Serializable;

public final class ButtonStyle implements Serializable {
    public app.android.base.ButtonStyle style;
    /**
     * Minimum sizes start at -1, apart from any real size of zero or more. clickable starts true
     * and the other flags start false.
     */
    public int minWidth = -1;
    public int minHeight = -1;
    public boolean enabled;
    public app.android.base.ShapeStyle shape;
    public boolean clickable = true;
    public boolean visible;
    public ColorStateList normalTint;
    public ColorStateList pressedTint;
    public ColorStateList disabledTint;
    public ColorStateList focusedTint;
    public boolean loading;
    public int padding;
    public boolean elevated;
    public boolean bordered;
}

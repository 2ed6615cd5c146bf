/*
 * Serializable drawer state that defaults to empty text, expanded, and opened from the drawer.
 * copyTo overwrites all three fields of another instance with this one's values.
 */
package app.ui2;

import java.io.Serializable;

public final class DrawerState implements Serializable {
    public CharSequence text = "";
    public boolean expanded = true;
    public NavigationSource navigationSource = NavigationSource.DRAWER;

    public final void copyTo(DrawerState drawerState) {
        drawerState.text = this.text;
        drawerState.expanded = this.expanded;
        drawerState.navigationSource = this.navigationSource;
    }
}

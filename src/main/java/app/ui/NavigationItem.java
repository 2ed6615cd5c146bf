/*
 * Contract for comparable navigation entries with a settable integer order, state flags, text
 * matching and section filters.
 */
package app.ui;

import app.core.ToolboxSection;

public interface NavigationItem extends Comparable<NavigationItem> {
    void addFilters(ToolboxSection... toolboxSectionArr);

    int getOrder();

    boolean isFavorite();

    boolean isInDrawer();

    boolean isLocked();

    boolean isSelectedItem();

    boolean matches(String str);

    void setOrder(int i);
}

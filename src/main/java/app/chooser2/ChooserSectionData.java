/*
 * A mutable holder filled step by step; categories is a raw list that starts empty.
 */
package app.chooser2;

import java.util.ArrayList;

/**
 * One section's entry and the root categories built for it, before they become a ChooserSection.
 */
public final class ChooserSectionData {
    public ChooserEntry section;
    public String title;
    public final ArrayList categories = new ArrayList();
}

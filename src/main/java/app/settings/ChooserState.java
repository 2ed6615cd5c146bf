/*
 * Holds the chooser's attached view and presenter, both null until assigned, together with a set
 * of pending sections views.
 */
package app.settings;

import app.presentation.state.SectionsView;

import com.google.common.collect.Sets;

import java.util.Set;

import checks.Checks;
import app.presentation.state.ChooserControllerHost;
import app.presentation.state.ChooserTabListener;

public final class ChooserState {
    public ChooserTabListener chooserView;
    public ChooserControllerHost chooserPresenter;
    public final Set<SectionsView> pendingTasks;

    public ChooserState() {
        // Guava's concurrent set lets several threads add and remove entries without extra
        // locking. It does not accept null elements.
        final Set<SectionsView> tasks = Sets.newConcurrentHashSet();
        Checks.checkNotNullExpressionValue(tasks, "newConcurrentHashSet(...)");
        pendingTasks = tasks;
    }
}

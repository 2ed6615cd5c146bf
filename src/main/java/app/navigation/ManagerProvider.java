/*
 * Implementations may return null, so a caller must check the result before starting any fragment
 * transaction.
 */
package app.navigation;

import androidx.fragment.app.FragmentManager;

/**
 * Gives the fragment manager in which a navigation stack shows its fragments (null when there is
 * none now).
 */
public interface ManagerProvider {
    FragmentManager currentFragmentManager();
}

/*
 * Keeps a stack of navigation entries and shows the top one as a fragment in one container,
 * caching one fragment per key so that an entry shown again reuses its fragment. Subclasses supply
 * keyOf and createFragment, and pushItem, pop and displayAll all pass through display. A non-quiet
 * display of an entry that is already on the stack truncates the stack back to it and counts as
 * going back. Any other entry is appended and counts as going forward. Each visible change
 * replaces the container's fragment, commits, and tells the listener which entry is bound and in
 * which direction.
 */
package app.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.launch.AnimationMode;
import app.launch.Direction;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;
import app.settings.NavigationController;

import com.google.common.collect.Lists;
import com.talrerel.osmose.android.duvivier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import checks.Checks;

public abstract class BackStackController {

    /**
     * View id of the container whose fragment display replaces and clear removes.
     */
    public final int containerId;

    /**
     * When false, display does nothing and pop returns false.
     */
    public boolean enabled;

    /**
     * Fragment cache keyed by keyOf. popTo evicts the keys of the entries it drops, except the key
     * that is about to be shown.
     */
    public final HashMap fragmentsByKey;

    /**
     * Told through bindItem which entry is now shown and in which direction. It is asked to
     * refresh when the entry just below a newly pushed top is transient.
     */
    public final ItemPresenter listener;

    public final CatalogArgs targetedController;

    /**
     * The stack itself, with the bottom at index 0 and the top at the end.
     */
    public final ArrayList items = new ArrayList(5);

    /**
     * Cast to NavigationController wherever a fragment manager is needed, so it must be one or a
     * ClassCastException follows.
     */
    public final ManagerProvider fragmentManagerProvider;

    public BackStackController(
            int containerId,
            ItemPresenter listener,
            ManagerProvider fragmentManagerProvider,
            CatalogArgs targetedController
    ) {
        Checks.checkNotNullParameter(listener, "mListener");
        Checks.checkNotNullParameter(fragmentManagerProvider, "fragmentManagerProvider");
        Checks.checkNotNullParameter(targetedController, "targetedController");
        this.containerId = containerId;
        this.listener = listener;
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.targetedController = targetedController;
        this.fragmentsByKey = new HashMap(5);
        this.enabled = true;
    }

    /**
     * Called only when fragmentsByKey holds no fragment for the entry's key.
     */
    public abstract Fragment createFragment(BackStackItem item);

    /**
     * Bit 2 of i marks animationMode as omitted and substitutes ANIMATE, and a non-null obj is
     * rejected. The entry is then shown with quiet and z both false.
     */
    public static void displayItem$default(BackStackController backStackController, BackStackItem backStackItem, AnimationMode animationMode, int i, Object obj) {
        AnimationMode animationMode2 = animationMode;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayItem");
        }
        if ((i & 2) != 0) {
            animationMode2 = AnimationMode.ANIMATE;
        }
        backStackController.getClass();
        Checks.checkNotNullParameter(backStackItem, "itemToDisplay");
        Checks.checkNotNullParameter(animationMode2, "animType");
        backStackController.display(backStackItem, false, false, animationMode2);
    }

    /**
     * Bit 2 of i defaults animationMode to ANIMATE and bit 4 defaults z to false, before
     * everything is handed to displayAll.
     */
    public static void displayItems$default(BackStackController backStackController, List list, AnimationMode animationMode, boolean z, int i, Object obj) {
        AnimationMode animationMode2 = animationMode;
        boolean z2 = z;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayItems");
        }
        if ((i & 2) != 0) {
            animationMode2 = AnimationMode.ANIMATE;
        }
        if ((i & 4) != 0) {
            z2 = false;
        }
        backStackController.displayAll(list, animationMode2, z2);
    }

    /** Shows the item on top of the stack, animated. */
    public final void pushItem(BackStackItem item) {
        displayItem$default(this, item, null, 2, null);
    }

    /**
     * Key for both the fragment cache and the fragment tag, so entries with equal keys share one
     * fragment.
     */
    public abstract String keyOf(BackStackItem item);

    // Shows the root entry when z is set, otherwise the previous one.
    public final boolean pop(boolean z) {
        if (!this.enabled || isRootOnly()) {
            return false;
        }
        ArrayList arrayList = this.items;
        // Displaying an entry that is already on the stack makes display cut away everything above
        // it. With [A, B, C], pop(false) shows B, drops C, animates backwards and leaves [A, B].
        Object obj = arrayList.get(!z ? arrayList.size() - 2 : 0);
        Checks.checkNotNullExpressionValue(obj, "get(...)");
        BackStackItem backStackItem = (BackStackItem) obj;
        displayItem$default(this, backStackItem, null, 2, null);
        return true;
    }

    // Drops every entry from position on; true when more than one entry was dropped.
    public final boolean popTo(int position, String subscriberCallback) {
        ArrayList arrayList = this.items;
        // The start is clamped to 0..size-1, so -1 clears the whole stack. With [A, B, C],
        // popTo(1, key) removes B and C and returns true.
        ListIterator<BackStackItem> listIterator = arrayList.listIterator(Math.max(0, Math.min(arrayList.size() - 1, position)));
        Checks.checkNotNullExpressionValue(listIterator, "listIterator(...)");
        int removed = 0;
        while (listIterator.hasNext()) {
            removed++;
            BackStackItem previous = listIterator.next();
            Checks.checkNotNullExpressionValue(previous, "next(...)");
            String itemKey = keyOf(previous);
            // The key about to be shown keeps its cached fragment so that display can reuse it.
            if (!Checks.areEqual(itemKey, subscriberCallback)) {
                this.fragmentsByKey.remove(itemKey);
            }
            listIterator.remove();
        }
        return removed > 1;
    }

    /**
     * quiet rebuilds the stack from this entry alone. z updates the stack and fragment cache but
     * runs no transaction and does not bind the listener.
     */
    public final void display(final BackStackItem backStackItem, final boolean quiet, boolean z, AnimationMode animationMode) {
        ArrayList<BackStackItem> of = Lists.newArrayList(new BackStackItem[]{backStackItem});
        if (this.enabled && !of.isEmpty()) {
            BackStackItem backStackItem2 = of.get(of.size() - 1);
            boolean matchesTop = matchesTop(of, true);
            ArrayList arrayList = this.items;
            ItemPresenter itemPresenter = this.listener;
            // The entry is already on top. A quiet call with deeper history still goes on to reset
            // the stack. Otherwise nothing moves and the listener is rebound, unless z is set.
            if (matchesTop && (!quiet || arrayList.size() <= 1)) {
                if (z) {
                    return;
                }
                itemPresenter.bindItem(backStackItem2, Direction.NORMAL);
                return;
            }
            FragmentManager currentFragmentManager = ((NavigationController) this.fragmentManagerProvider).currentFragmentManager();
            // Without a fragment manager nothing changes, not even the stack.
            if (currentFragmentManager == null) {
                return;
            }
            Integer popIndex;
            boolean matchesTop2;
            if (quiet) {
                popIndex = -1;
                // popTo clamps -1 to 0, so the stack is emptied while this entry's cached fragment
                // is kept.
                matchesTop2 = popTo(-1, keyOf(backStackItem2));
            } else {
                // An entry found on the stack means going back: popTo drops it and everything
                // above it, and dropping more than one entry marks the move as backward. With [A,
                // B, C], showing A empties the list, and addAll then leaves [A] with the reverse
                // animation.
                popIndex = matchesTop(of, false) ? Integer.valueOf(arrayList.indexOf(of.get(0))) : null;
                matchesTop2 = false;
            }
            if (popIndex != null) {
                matchesTop2 = popTo(popIndex, keyOf(backStackItem2));
            }
            arrayList.addAll(of);
            HashMap hashMap = this.fragmentsByKey;
            String itemKey = keyOf(backStackItem2);
            // Reuses the fragment cached under this key and creates one only on a miss.
            Fragment fragment = hashMap.containsKey(itemKey) ? (Fragment) hashMap.get(itemKey) : null;
            if (fragment == null) {
                fragment = createFragment(backStackItem2);
            }
            String keyOf = keyOf(backStackItem2);
            hashMap.put(keyOf, fragment);
            if (!z) {
                FragmentTransaction beginTransaction = currentFragmentManager.beginTransaction();
                Checks.checkNotNullExpressionValue(beginTransaction, "beginTransaction(...)");
                // A backward move uses the slide_in_right pair and a forward move onto existing
                // history uses the slide_in_left pair. The first entry on an empty stack gets no
                // custom animation.
                if (animationMode == AnimationMode.ANIMATE) {
                    if (matchesTop2) {
                        beginTransaction = beginTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                        Checks.checkNotNullExpressionValue(beginTransaction, "setCustomAnimations(...)");
                    } else if (arrayList.size() > 1) {
                        beginTransaction = beginTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                        Checks.checkNotNullExpressionValue(beginTransaction, "setCustomAnimations(...)");
                    }
                }
                beginTransaction.replace(this.containerId, fragment, keyOf);
                beginTransaction.commit();
                // The direction is REVERSE for a backward move, NORMAL for a forward move onto
                // existing history, and null when this entry is the only one.
                itemPresenter.bindItem(backStackItem2, matchesTop2 ? Direction.REVERSE : arrayList.size() > 1 ? Direction.NORMAL : null);
                BackStackItem peekPrevious = peekPrevious();
                // refresh runs only after a forward move whose new previous entry is transient.
                if (matchesTop2 || peekPrevious == null || !peekPrevious.isTransient()) {
                    return;
                }
                itemPresenter.refresh();
            }
        }
    }

    /**
     * Only the last entry gets a transaction; the earlier ones only build up the stack, and z
     * makes the first one reset it. With [A, B, C] and z true, the stack becomes [A, B, C] and C
     * is shown with the forward animation.
     */
    public final void displayAll(List list, AnimationMode animationMode, boolean z) {
        Checks.checkNotNullParameter(list, "itemsToDisplay");
        Checks.checkNotNullParameter(animationMode, "animType");
        int index = 0;
        for (Object obj : list) {
            int i = index + 1;
            display((BackStackItem) obj, index == 0 && z, !(index == list.size() - 1), animationMode);
            index = i;
        }
    }

    /**
     * The stack and cache are emptied even when no fragment manager is available.
     * commitAllowingStateLoss lets the removal commit even after the host's state was saved.
     */
    public final void clear() {
        this.items.clear();
        this.fragmentsByKey.clear();
        FragmentManager currentFragmentManager = ((NavigationController) this.fragmentManagerProvider).currentFragmentManager();
        if (currentFragmentManager != null) {
            Fragment findFragmentById = currentFragmentManager.findFragmentById(this.containerId);
            if (findFragmentById != null) {
                currentFragmentManager.beginTransaction().remove(findFragmentById).commitAllowingStateLoss();
            }
        }
    }

    public final BackStackItem peekTop() {
        ArrayList arrayList = this.items;
        if (arrayList.isEmpty()) {
            return null;
        }
        return (BackStackItem) arrayList.get(arrayList.size() - 1);
    }

    public final BackStackItem peekPrevious() {
        ArrayList arrayList = this.items;
        if (arrayList.size() < 2) {
            return null;
        }
        return (BackStackItem) arrayList.get(arrayList.size() - 2);
    }

    /**
     * Tells whether the list appears as a contiguous run in the stack, comparing from the end
     * backwards. The run ends at the top when z is set, or at the first occurrence of the list's
     * last element otherwise. An empty list, or one longer than the stack, never matches.
     */
    public final boolean matchesTop(ArrayList arrayList, boolean z) {
        int i;
        ArrayList arrayList2 = this.items;
        if (arrayList2.size() < arrayList.size() || arrayList.isEmpty()) {
            return false;
        }
        if (z) {
            i = arrayList2.size() - 1;
        } else {
            i = arrayList2.indexOf(arrayList.get(arrayList.size() - 1));
        }
        if (i < 0) {
            return false;
        }
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            Object obj = arrayList.get(size);
            int i2 = i - 1;
            if (!Checks.areEqual(obj, arrayList2.get(i))) {
                return false;
            }
            i = i2;
        }
        return true;
    }

    /**
     * Also true for an empty stack.
     */
    public final boolean isRootOnly() {
        return this.items.size() < 2;
    }

    /**
     * Clears and returns true when there is no fragment manager, when the stack is empty, or when
     * the listener is disabled and z is false. Setting z ignores the listener's state.
     */
    public final boolean tryEmpty(boolean z) {
        boolean z2 = ((NavigationController) this.fragmentManagerProvider).currentFragmentManager() == null || (!z && !this.listener.isEnabled()) || this.items.isEmpty();
        if (z2) {
            clear();
        }
        return z2;
    }
}

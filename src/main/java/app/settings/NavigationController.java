/*
 * Base screen controller that drives a back stack kept in a lazily built navigation state and
 * passes the current item to registered listeners. ValueReceivers get each published item, while
 * ItemPresenters are bound, refreshed and polled for their enabled state. navigateTo either resets
 * navigation through applyOpeningMode or re-links fragments already in the FragmentManager to the
 * stack. The ready flag gates state handling: restoreState writes the search fields and index into
 * a Bundle, and saveState reads them back. initialize disables the stack and onStart enables it
 * again.
 */
package app.settings;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.android.cache.PayloadHolder;
import app.configurator.ConfigurationRequest;
import app.fragments.bindings.NavigationMode;
import app.launch.AnimationMode;
import app.launch.Direction;
import app.launch.UiUtils;
import app.navigation.BackStackController;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ClickHandler;
import app.presentation.state.ItemPresenter;
import app.presentation.state.SearchStateBase;
import app.presentation.state.ValueReceiver;
import app.text.Strings2;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;
import checks.Checks;
import app.lazy2.LazyValue;
import app.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class NavigationController extends BaseFragment2
    implements ClickHandler, ManagerProvider {
  public final ConfigurationRequest subscriptions = new ConfigurationRequest();
  /**
   * primary holds ValueReceivers and secondary holds ItemPresenters; a listener that implements
   * both sits in both.
   */
  public final PayloadHolder listenerSets;
  /**
   * Evaluated through ValueLambda on the first getNavigationState call; the value must be a
   * SearchStateBase, or that cast fails.
   */
  public final LazyValue stateHolder;
  /**
   * Holds the last non-null manager passed to navigateTo; in this class it is read only through
   * currentFragmentManager.
   */
  public FragmentManager fragmentManager;
  public final HashSet navigationKeys;

  /** Input views that a search form hands back when it is cleared, for its next build. */
  public final ArrayList<android.view.View> recycledViews = new ArrayList<>();

  static {
    // Builds one SceneParts when the class is first initialised; the instance is not stored.
    new SceneParts(null);
  }

  public final SearchStateBase getNavigationState() {
    return (SearchStateBase) this.stateHolder.getValue();
  }

  public abstract void restoreState2(Bundle outState);

  public abstract void saveState2(Bundle outState);

  public void showItem(Object item) {
    BackStackItem item1 = (BackStackItem) item;
    Checks.checkNotNullParameter(item1, "item");
    BaseActivity baseActivity = this.activity;
    Checks.checkNotNull(baseActivity);
    // The item is shown only when finishActionMode returns false and a back stack exists;
    // otherwise the call does nothing.
    if (!baseActivity.finishActionMode()) {
      BackStackController stack = getNavigationState().searchType;
      if (stack != null) {
        BackStackController.displayItem$default(stack, item1, null, 2, null);
      }
    }
  }

  @Override
  public void bindItem(Object item, Direction direction) {
    replaceItem((BackStackItem) item, direction);
  }

  public final void replaceItem(BackStackItem newItem, Direction direction) {
    Checks.checkNotNullParameter(newItem, "newItem");
    BackStackController stack = getNavigationState().searchType;
    // Requires an existing back stack, unlike showItem, which skips the work when the stack is
    // null.
    Checks.checkNotNull(stack);
    // Order matters for subclasses: the navigation hook sees the stack first, presenters are bound
    // next, and only then does publishItem run onCurrentItemChanged and then each receiver.
    onNavigationChanged(stack.items);
    Iterator it = ((Collection) this.listenerSets.secondary).iterator();
    while (it.hasNext()) {
      ((ItemPresenter) it.next()).bindItem(newItem, direction);
    }
    publishItem(newItem);
  }

  /**
   * Does nothing here beyond the null check; subclasses override it to react to the stack's item
   * list.
   */
  public void onNavigationChanged(ArrayList newNavigation) {
    Checks.checkNotNullParameter(newNavigation, "newNavigation");
  }

  @Override
  public final void refresh() {
    Iterator it = ((Collection) this.listenerSets.secondary).iterator();
    while (it.hasNext()) {
      ((ItemPresenter) it.next()).refresh();
    }
  }

  @Override
  public final boolean isEnabled() {
    // Returns true as soon as one presenter reports enabled, and false when no presenters are
    // registered.
    Iterator it = ((Collection) this.listenerSets.secondary).iterator();
    while (it.hasNext()) {
      if (((ItemPresenter) it.next()).isEnabled()) {
        return true;
      }
    }
    return false;
  }

  public abstract void onCurrentItemChanged(BackStackItem currentItem);

  @Override
  public void initialize() {
    // Disposes the subscriptions, forgets the navigation keys and disables the stack, so
    // navigateTo skips fragment re-linking until onStart enables it again.
    this.subscriptions.disposeAll();
    this.navigationKeys.clear();
    BackStackController stack = getNavigationState().searchType;
    if (stack != null) {
      stack.enabled = false;
    }
  }

  public final void publishCurrentItem() {
    BackStackItem stackTop;
    // Publishes nothing when there is no stack or its top is null.
    if (getNavigationState().searchType == null) {
      stackTop = null;
    } else {
      BackStackController stack = getNavigationState().searchType;
      Checks.checkNotNull(stack);
      stackTop = stack.peekTop();
    }
    if (stackTop != null) {
      publishItem(stackTop);
    }
  }

  public final void publishItem(BackStackItem item) {
    onCurrentItemChanged(item);
    Iterator it = ((Collection) this.listenerSets.primary).iterator();
    while (it.hasNext()) {
      ((ValueReceiver) it.next()).accept(item);
    }
  }

  @Override
  public final void restoreState(Bundle outState) {
    Checks.checkNotNullParameter(outState, "outState");
    // Before navigation is ready, nothing is written, not even the superclass state.
    if (!this.ready) {
      return;
    }
    super.restoreState(outState);
    // This path writes state: saveState2 receives the bundle here, and saveState reads the same
    // two keys back through restoreState2.
    saveState2(outState);
    String key = keyFor("BaseNavigation_SEARCH_STATE_KEY");
    Search search = getNavigationState().getSearch();
    Checks.checkNotNull(search);
    outState.putSerializable(key, search.allFields());
    outState.putInt(
        keyFor("BaseNavigationController_CONTAINER_KEY"), getNavigationState().searchIndex);
  }

  public abstract SearchStateBase createNavigationState();

  @Override
  public final void saveState(Bundle args) {
    super.saveState(args);
    // Runs only when the controller was already ready and a bundle is given; otherwise only the
    // superclass handles args.
    if (this.ready && args != null) {
      restoreState2(args);
      Search search = getNavigationState().getSearch();
      Checks.checkNotNull(search);
      HashMap hashMap = UiUtils.typefaceCache;
      String key = keyFor("BaseNavigation_SEARCH_STATE_KEY");
      Serializable restoreState;
      // The typed getSerializable overload exists only from API 33, so older devices use the
      // untyped call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        restoreState = args.getSerializable(key, Serializable.class);
      } else {
        restoreState = args.getSerializable(key);
      }
      // A ready controller whose bundle lacks the search entry throws here instead of restoring
      // partial state.
      if (restoreState == null) {
        throw new IllegalStateException(Strings2.buildThree("Could not retrieve ", key, " serializable value."));
      }
      search.addAll(CollectionUtils.asCollection(restoreState));
      getNavigationState().searchIndex =
          args.getInt(keyFor("BaseNavigationController_CONTAINER_KEY"), -1);
      if (getNavigationState().searchIndex > 0) {
        onNavigationReset();
        this.ready = true;
      } else {
        getNavigationState().searchIndex = 0;
        this.ready = false;
      }
    }
  }

  public abstract void onNavigationReset();

  @Override
  public void onStart() {
    BackStackController stack = getNavigationState().searchType;
    if (stack != null) {
      stack.enabled = true;
    }
  }

  /**
   * The index and mode are set and the stack is emptied before onNavigationReset runs, and ready
   * is raised only after it returns.
   */
  public final void applyOpeningMode(int index, NavigationMode openingMode) {
    Checks.checkNotNullParameter(openingMode, "<set-?>");
    this.openingMode = openingMode;
    getNavigationState().searchIndex = index;
    BackStackController stack = getNavigationState().searchType;
    if (stack != null) {
      stack.clear();
    }
    onNavigationReset();
    this.ready = true;
  }

  public final FragmentManager currentFragmentManager() {
    FragmentManager fragmentManager = this.fragmentManager;
    // Returns null once the manager has saved its state, because fragment transactions committed
    // after that throw IllegalStateException.
    return fragmentManager != null ? fragmentManager.isStateSaved() ? null : fragmentManager : null;
  }

  public final void navigateTo(
      int searchIndex, NavigationMode openingMode, FragmentManager fragmentManager) {
    Checks.checkNotNullParameter(openingMode, "openingMode");
    // A null argument keeps the previously stored manager.
    if (fragmentManager != null) {
      this.fragmentManager = fragmentManager;
    }
    // For example, if the controller is ready at index 2, a call with index 3 resets and returns
    // without re-linking, while a call with 2 and the same mode only re-links. When not ready, it
    // resets and then re-links.
    if (!this.ready) {
      applyOpeningMode(searchIndex, openingMode);
    } else if (getNavigationState().searchIndex != searchIndex) {
      applyOpeningMode(searchIndex, openingMode);
      return;
    } else if (this.openingMode != openingMode) {
      applyOpeningMode(searchIndex, openingMode);
      return;
    }
    if (currentFragmentManager() == null) {
      return;
    }
    // Re-attach fragments already present in the fragment manager to the back stack.
    BackStackController stack = getNavigationState().searchType;
    if (stack != null && stack.enabled) {
      // The stack's provider must be a NavigationController with a usable manager; any other
      // provider type fails the cast.
      FragmentManager fm = ((NavigationController) stack.fragmentManagerProvider).currentFragmentManager();
      if (fm == null) {
        throw new IllegalStateException("No fragment manager provider is present !");
      }
      HashMap fragmentsByKey = stack.fragmentsByKey;
      // Rebuilt from scratch, mapping only the items whose key tag matches a fragment in the
      // manager.
      fragmentsByKey.clear();
      for (BackStackItem item : (ArrayList<BackStackItem>) stack.items) {
        Checks.checkNotNull(item);
        String tag = stack.keyOf(item);
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        if (fragmentByTag != null) {
          fragmentsByKey.put(tag, fragmentByTag);
        }
      }
      // When the top item has no fragment, it is removed from the item list and passed back to
      // display with INSTANT animation.
      if (stack.listener.isEnabled()) {
        BackStackItem checkItem = stack.peekTop();
        if (checkItem != null && !fragmentsByKey.containsKey(stack.keyOf(checkItem))) {
          stack.items.remove(checkItem);
          AnimationMode animType = AnimationMode.INSTANT;
          Checks.checkNotNullParameter(animType, "animType");
          stack.display(checkItem, false, false, animType);
        }
      }
    }
  }

  public NavigationController(CatalogArgs contentPassthrough) {
    // The field initialisers for subscriptions and recycledViews run before this body, and the
    // navigation state is not built until its first use.
    super(contentPassthrough);
    this.listenerSets = new PayloadHolder(this);
    this.stateHolder = Checks.lazy(new ValueLambda(this));
    this.navigationKeys = new HashSet();
  }

  public void addListener(Object listener) {
    Checks.checkNotNullParameter(listener, "listener");
    PayloadHolder payloadHolder = this.listenerSets;
    payloadHolder.getClass();
    // The two checks are independent: an object that implements both interfaces joins both sets,
    // and one that implements neither is ignored.
    if (listener instanceof ValueReceiver) {
      ((Collection) payloadHolder.primary).add((ValueReceiver) listener);
    }
    if (listener instanceof ItemPresenter) {
      ((Collection) payloadHolder.secondary).add((ItemPresenter) listener);
    }
  }

  public final void clearButtonForcedState(Enum button) {
    Checks.checkNotNullParameter(button, "button");
    ((HashMap) getNavigationState().resultCache.secondary).remove(button);
    BackStackController stack = getNavigationState().searchType;
    BackStackItem stackTop = stack != null ? stack.peekTop() : null;
    if (stackTop != null) {
      publishItem(stackTop);
    }
  }

  public void removeListener(Object listener) {
    Checks.checkNotNullParameter(listener, "listener");
    PayloadHolder payloadHolder = this.listenerSets;
    payloadHolder.getClass();
    // The listener is removed from both sets whatever its type; removing one that was never added
    // has no effect.
    CollectionUtils.asCollection(payloadHolder.primary).remove(listener);
    CollectionUtils.asCollection(payloadHolder.secondary).remove(listener);
  }

  public final void forceButtonState(Enum button) {
    Checks.checkNotNullParameter(button, "button");
    Map resultCache = (HashMap) getNavigationState().resultCache.secondary;
    Checks.checkNotNullExpressionValue(resultCache, "buttonsForcedStates");
    // Forces the button to false in the state's shared map and then republishes the top item so
    // receivers see it; clearButtonForcedState removes the entry and republishes the same way.
    resultCache.put(button, Boolean.FALSE);
    BackStackController stack = getNavigationState().searchType;
    BackStackItem stackTop = stack != null ? stack.peekTop() : null;
    if (stackTop != null) {
      publishItem(stackTop);
    }
  }
}

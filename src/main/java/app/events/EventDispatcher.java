/*
 * Keeps a list of SelectionObserver listeners and calls each one's onUpdate, in list order, with
 * the value given to dispatch. The register, subscribe, unregister, publish and fire methods all
 * route to addListener, removeListener or dispatch. Both static factories record the new
 * dispatcher in DispatcherRegistry, and clear empties the listener list.
 */
package app.events;

import clearing.Clearable;
import app.dispatch.QueuedEventDispatcher;
import app.util.InnerArray;
import tasks.Task2;

import java.util.Iterator;

public final class EventDispatcher implements Clearable {

  public final InnerArray listeners = new InnerArray();

  /**
   * Dispatchers built with new directly are not added to DispatcherRegistry; these factories are
   * what record them.
   */
  public static QueuedEventDispatcher createQueued() {
    final QueuedEventDispatcher dispatcher = new QueuedEventDispatcher();
    DispatcherRegistry.getAll().add(dispatcher);
    return dispatcher;
  }

  public static EventDispatcher create() {
    final EventDispatcher dispatcher = new EventDispatcher();
    DispatcherRegistry.getAll().add(dispatcher);
    return dispatcher;
  }

  public final void addListener(SelectionObserver selectionObserver) {
    listeners.add(selectionObserver);
  }

  public final void removeListener(SelectionObserver selectionObserver) {
    listeners.remove(selectionObserver);
  }

  /** Same as addListener. */
  public final void register(SelectionObserver selectionObserver) {
    addListener(selectionObserver);
  }

  /** Adds a listener that runs on each dispatch, whatever the value. */
  public final void register(final Task2 task) {
    // Each call wraps the task in a fresh lambda the caller never gets back, so removeListener
    // cannot reach it; only clear drops it.
    addListener(value -> task.run());
  }

  /** Same as removeListener. */
  public final void unregister(SelectionObserver selectionObserver) {
    removeListener(selectionObserver);
  }

  /** Same as addListener. */
  public final void subscribe(SelectionObserver selectionObserver) {
    addListener(selectionObserver);
  }

  /** Same as dispatch. */
  public final void publish(Object model) {
    dispatch(model);
  }

  /** Dispatches an event without a value. */
  public final void fire() {
    dispatch(null);
  }

  @Override
  public final void clear() {
    listeners.clear();
  }

  public final void dispatch(Object model) {
    Iterator iterator = this.listeners.iterator();

    while(iterator.hasNext()) {
      ((SelectionObserver)iterator.next()).onUpdate(model);
    }
  }
}

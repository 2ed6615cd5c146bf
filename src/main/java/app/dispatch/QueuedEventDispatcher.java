/*
 * Keeps every added task until clear. Dispatch, flush and execute all run the whole list, and
 * running a task does not remove it, so a task added twice runs twice. A task that throws ends the
 * loop early.
 */
package app.dispatch;

import app.util.InnerArray;

import clearing.Clearable;

import tasks.Task2;

import java.util.Iterator;

/**
 * Holds tasks and runs each of them in turn on every dispatch (animation begin and end, the
 * scene's pending and flush batches).
 */
public final class QueuedEventDispatcher implements Clearable {

  public final InnerArray listeners = new InnerArray();

  public final void addListener(Task2 task) {
    listeners.add(task);
  }

  /** Same as addListener. */
  public final void add(Task2 task) {
    addListener(task);
  }

  public final void dispatch() {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext()) {
      ((Task2) iterator.next()).run();
    }
  }

  /** Same as dispatch. */
  public final void flush() {
    dispatch();
  }

  /** Same as dispatch. */
  public final void execute() {
    dispatch();
  }

  @Override
  public final void clear() {
    listeners.clear();
  }
}

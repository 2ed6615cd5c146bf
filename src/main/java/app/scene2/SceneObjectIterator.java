/*
 * Walks a SceneObjects factory's created components in array order and returns the AccessorizedObj
 * wrapped by each.
 */
package app.scene2;

import app.util.ArrayIterator;
import app.util.InnerArray;

import functional.Predicate2;

import java.util.Iterator;

public final class SceneObjectIterator implements Iterator {
  public final ArrayIterator items;

  public SceneObjectIterator(SceneObjects factory, Predicate2 predicate) {
    InnerArray array = SceneObjects.getItems(factory);
    this.items = new ArrayIterator(array);
  }

  @Override
  public final boolean hasNext() {
    return items.hasNext();
  }

  @Override
  public Object next() {
    // Each stored item must be a SceneObjectComponent, or the cast throws ClassCastException.
    return SceneObjectComponent.getObject((SceneObjectComponent) items.next());
  }
}

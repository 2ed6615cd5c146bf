/*
 * A mutable record for one model during selection rendering. The model is fixed at construction,
 * while selected and names are changed in place by callers; names starts empty.
 */
package app.selection.render;

import app.util.InnerArray;

import renderer.ModelInstance2;

/**
 * One model's state in one selection group: whether it is selected, and the names of the nodes
 * that the group draws (none means the model's own filter).
 */
public final class GroupState {
  public final ModelInstance2 model;
  public boolean selected;
  public final InnerArray names = new InnerArray();

  public GroupState(ModelInstance2 model) {
    this.model = model;
  }
}

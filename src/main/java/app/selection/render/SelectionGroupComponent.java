/*
 * Per-model component that puts one GroupState per selection group into the owning
 * SelectionRenderSystem's sets. Each state starts in its group's unselected set, setGroupText
 * moves it to the selected set and fills its names, and dispose removes it from both sets.
 * setGroupsEnabled adds or withdraws only the unselected states, and the system reads these sets
 * in onStart to set stencil tests.
 */
package app.selection.render;

import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ExistsCheck;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

/**
 * Gives access to a component's {@link GroupState}.
 */
public final class SelectionGroupComponent extends ExistsCheck {

  /**
   * Holds one state per group, made in the constructor; the system's sets hold these same objects,
   * so remove calls find them by identity.
   */
  public final EnumMap<SelectionGroup, GroupState> groupStates = new EnumMap<>(SelectionGroup.class);

  /**
   * Tracks whether unselected states are registered with the system, and starts true because the
   * constructor registers them.
   */
  public boolean enabled = true;

  public SelectionGroupComponent(
      SelectionRenderSystem renderSystem, ComponentContainer2 container) {
    super(renderSystem, (ModelInstance2) container.getComponent(SceneRenderer.rendererComponentId));

    for (SelectionGroup group : SelectionGroup.values()) {
      GroupState state = new GroupState((ModelInstance2) this.target);
      this.groupStates.put(group, state);
      ((Collection) ((SelectionRenderSystem) this.system).unselectedGroups.get(group)).add(state);
    }
  }

  @Override
  public final void onAdded() {
  }

  @Override
  public final void onRemoved() {
  }

  @Override
  public final int getSystemKey() {
    return SelectionRenderSystem.componentKey;
  }

  /**
   * Once selected, a state stays in the selected set and later calls only replace its names.
   * setGroupText(group) with no names copies the model's filter, while setGroupText(group, "a",
   * "b") stores just a and b.
   */
  public final void setGroupText(SelectionGroup group, String... names) {
    GroupState state = this.groupStates.get(group);

    if (!state.selected) {

      // move the state from the unselected to the selected set of its group
      SelectionRenderSystem renderSystem = (SelectionRenderSystem) this.system;
      ((Collection) renderSystem.unselectedGroups.get(group)).remove(state);
      ((Collection) renderSystem.selectedGroups.get(group)).add(state);
      state.selected = true;
    }

    InnerArray groupNames = state.names;

    // Clearing first makes each call replace the names rather than add to them.
    groupNames.clear();
    if (names.length > 0) {

      groupNames.appendAll(names);
    } else {

      ModelInstance2 model = (ModelInstance2) this.target;
      groupNames.addIterable(model.getModelFilter());
    }
  }

  @Override
  public final void dispose() {
    // Removes each state from both sets because which set holds it depends on selected and
    // enabled; removing from a HashSet that lacks it has no effect.
    SelectionGroup[] groups = SelectionGroup.values();
    int groupCount = groups.length;

    int index = 0;

    while (index < groupCount) {
      SelectionGroup group = groups[index];
      Collection selected = ((SelectionRenderSystem) this.system).selectedGroups.get(group);

      selected.remove(this.groupStates.get(group));
      Collection unselected = ((SelectionRenderSystem) this.system).unselectedGroups.get(group);
      ++index;
      unselected.remove(this.groupStates.get(group));
    }
  }

  public final void setGroupsEnabled(boolean enabled) {
    // Selected states stay in the selected set either way, so only unselected ones are added or
    // withdrawn; passing the current value changes nothing.
    if (enabled != this.enabled) {

      Object renderSystem = this.system;
      EnumMap<SelectionGroup, GroupState> states = this.groupStates;
      Iterator<Map.Entry<SelectionGroup, GroupState>> iterator;
      Map.Entry<SelectionGroup, GroupState> entry;
      if (enabled) {

        iterator = states.entrySet().iterator();

        while (iterator.hasNext()) {
          entry = iterator.next();
          SelectionGroup group = entry.getKey();
          if (!entry.getValue().selected) {

            ((Collection) ((SelectionRenderSystem) renderSystem).unselectedGroups.get(group)).add(entry.getValue());
          }
        }
      } else {

        iterator = states.entrySet().iterator();

        while (iterator.hasNext()) {
          entry = iterator.next();
          SelectionGroup group = entry.getKey();
          if (!entry.getValue().selected) {

            ((Collection) ((SelectionRenderSystem) renderSystem).unselectedGroups.get(group)).remove(entry.getValue());
          }
        }
      }
    }

    this.enabled = enabled;
  }
}

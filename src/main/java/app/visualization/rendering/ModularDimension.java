/*
 * Measures either the whole root object or, once a group has been chosen through setRoom, the
 * subtree under groupRoot. setMaterial and setProperties pass on to setRoom only changes that
 * belong to this root. setRoom then sets or clears the group, refreshes, and updates selection
 * group 1 to highlight the group's shadable descendants. refresh orients the box by the measured
 * object's world rotation, fills and redraws it through the base class, and reports the size
 * converted into the snapshot's unit.
 */
package app.visualization.rendering;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Shadable;

import java.util.Map;
import java.util.Set;

import app.render4.TextStyle;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.selection.render.SelectionGroup;
import app.tool.component.AbstractComponentTool;
import app.tool.component.MeasureUnit;
import app.tree.NodePath;
import app.util.InnerArray;
import collision2.OrientedBox;
import vector.Vector32;
import math.Matrix42;
import query.FurnitureQuery;
import query.Selection;
import app.editor.dimensions.DimensionsFactory;
import app.editor.dimensions.MeasurementState;
import cameras.Renderable2;

public final class ModularDimension extends AbstractDimension {
  /**
   * Null means the whole root is measured; during the superclass constructor's refresh it is still
   * null.
   */
  public AccessorizedObj groupRoot = null;

  public ModularDimension(final TextStyle i, final AccessorizedObj s, final Renderable2 f) {
    super(i, s, f);
  }

  public static boolean hasNoExternalModel(final BasicObj m) {
    return isExternalBoxEmpty(m);
  }

  private static boolean isExternalBoxEmpty(final BasicObj m) {
    final OrientedBox modelBox = m.getExternalModelBB();
    // A missing or a degenerate external box both count as having no external model.
    return modelBox == null || modelBox.isDegenerate();
  }

  @Override
  public final void setMaterial(final SubComponentObj subcomp) {
    final AccessorizedObj rootNode = this.rootNode;
    // Changes under a different root are ignored; matching ones re-run setRoom with rootNode
    // itself.
    if (rootNode != null && subcomp.getRootParent() == rootNode) {
      setRoom(rootNode);
    }
  }

  @Override
  public final void setProperties(final Map newSelectedData) {
    // Each key whose root parent is this root triggers setRoom(rootNode), so several matching keys
    // repeat the same work.
    for (final AccessorizedObj changed : (Set<AccessorizedObj>) newSelectedData.keySet()) {
      final AccessorizedObj root = changed.getRootParent();
      final AccessorizedObj rootNode = this.rootNode;
      if (root == rootNode) {
        setRoom(rootNode);
      }
    }
  }

  @Override
  public final void setRoom(final AccessorizedObj newRoot) {
    // Acts only for a non-null target that is rootNode or an accessory found under it with the
    // same root parent id, and whose context is enabled.
    if (newRoot != null
        && (rootNode == newRoot
            || (rootNode.getRootParent().id == newRoot.getRootParent().id
                && rootNode.findAccessoryById(newRoot.id) != null))
        && newRoot.getContext().enabled) {
      final InnerArray descendants = new InnerArray();
      final boolean isDescendant;
      if (groupRoot != null) {
        groupRoot.collectDescendants(descendants);
        isDescendant = descendants.contains(newRoot);
      } else {
        isDescendant = false;
      }

      final InnerArray siblings = new InnerArray();
      newRoot.collectDescendants(siblings);
      final boolean hasExternalModel =
          FurnitureQuery.anyMatch(siblings, new SwitchFunctions(21));

      // A target inside the current group, or one with a descendant passing the
      // SwitchFunctions(21) test, clears the group; with no group set, setRoom(rootNode) from
      // setMaterial skips the group test and, unless a descendant matches, makes
      // rootNode.getIfRoot() the group.
      if (isDescendant || hasExternalModel) {
        groupRoot = null;
        refresh();
        rootNode.deselect(SelectionGroup.SELECTION_GROUP_1);
      } else {
        // The list is reused for the new group's descendants, so it is emptied first.
        descendants.clear();
        groupRoot = newRoot.getIfRoot();
        refresh();
        // Deselecting group 1 before reselecting leaves only the current group's shadable
        // descendants highlighted.
        rootNode.deselect(SelectionGroup.SELECTION_GROUP_1);
        groupRoot.collectDescendants(descendants);
        for (final Object entry : descendants) {
          final BasicObj m = (BasicObj) entry;
          if (m instanceof Shadable) m.select(SelectionGroup.SELECTION_GROUP_1);
        }
      }
    }
  }

  @Override
  public final void refresh() {
    final AccessorizedObj groupRoot = this.groupRoot;
    final AccessorizedObj f = this.rootNode;
    final Matrix42 i;
    final Selection rectangles;
    if (groupRoot != null) {
      final TransformComponent transform =
          groupRoot.getComponent(TransformComponentFactory.typeId);
      // Translation is zeroed because placeDimension takes the position from rootNode, even when a
      // group is measured; only the rotation orients the box.
      i = new Matrix42(transform.worldTransform);
      i.setTranslation(0, 0, 0);
      rectangles = NodePath.of(this.groupRoot.node);
    } else {
      final TransformComponent transform = f.getComponent(TransformComponentFactory.typeId);
      i = new Matrix42(transform.worldTransform);
      i.setTranslation(0, 0, 0);
      rectangles = f.node;
    }

    // placeDimension must come before drawDimensionLabel since the label is built from the
    // refilled box.
    placeDimension(rectangles, i);
    drawDimensionLabel(frame);
    if (f != null) {
      // Cast without a null check, so rootNode's model must carry the dimensions tool, as in the
      // superclass constructor.
      final MeasurementState snapshot =
          ((AbstractComponentTool) f.model.getComponent(DimensionsFactory.TYPE_ID)).snapshot;
      final MeasureUnit units = snapshot.unit;
      final Vector32 extents = new Vector32(box.getExtents());
      // Example: with a conversionFromMm of 0.001, extents of 1200, 800 and 600 become 1.2, 0.8
      // and 0.6 and are passed on with the unit's symbol.
      extents.scale(units.conversionFromMm);
      setSize(extents, units.symbol);
    }
  }
}

/*
 * Builds a cupboard door sub-component from a furniture model. The constructor loads the model's
 * structure asset and splits its entries into one rails entry and the other entries. It gives the
 * door a single male anchor taken from the first tag of its one anchor group, and places the door
 * from the DoorLayout and the parent cupboard's origin. It then passes the layout and the split
 * entries to the builder of the structure named in the asset. Missing structure or anchor data
 * aborts construction with a CupboardException.
 */
package app.cupboard;

import android.support.v4.media.m_2;

import anchors.Anchor2;
import anchors.AnchorList;
import app.assets5.AssetPath;
import doors.DoorBuilderParams;
import app.models.Model2;
import app.errors.LoadException;
import vector.Vector32;
import app.scene3.EditorSession;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.util.InnerArray;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;

import cupboard.Cupboard;
import cupboard.ComposedPanel;
import cupboard.CupboardException;
import furniture.model.FurnitureModel;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Matcher;

public final class CupboardDoor extends SubComponentObj {
    public final DoorLayout layout;

    public CupboardDoor(DoorLayout doorLayout, FurnitureModel furnitureModel) throws LoadException {
        super(furnitureModel, AccessorizedObj.findDefinition(furnitureModel));
        this.layout = doorLayout;
        // Matcher.quoteReplacement escapes a backslash separator so the regex matches it
        // literally: on Windows "doors\plain.g3d" becomes "doors/plain.g3d", and on '/' platforms
        // the path is unchanged.
        String structurePath = furnitureModel.primaryTemplate.path.replaceAll(Matcher.quoteReplacement(File.separator), "/");
        if (structurePath.isEmpty()) {
            throw new CupboardException("Cupboard door structure file empty or null");
        }
        Model2 model2 = (Model2) EditorSession.getSettings().loadAsset(new AssetPath(structurePath, null, Model2.class, false));
        if (model2 != null) {
            String structureName = model2.name;
            if (structureName != null) {
                InnerArray entries = model2.entries;
                if (entries.size != 0) {
                    AnchorList anchorList = this.accessories;
                    if (anchorList != null) {
                        InnerArray anchorItems = anchorList.groups;
                        // Exactly one anchor group is required; a null accessories list, a null
                        // group list or any other group count ends at the 'no male anchor'
                        // exception below.
                        if (anchorItems != null && anchorItems.size == 1) {
                            // parts.b holds the rails entry, parts.c the other entries
                            m_2 parts = new m_2(23);
                            ((InnerArray) parts.c).clear();
                            Iterator iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                String entry = (String) iterator.next();
                                // The match ignores case, so "Door_RAILS" counts; if several
                                // entries contain "rails", the last one seen is kept and none of
                                // them goes to parts.c.
                                if (entry.toLowerCase().contains("rails")) {
                                    parts.b = entry;
                                } else {
                                    ((InnerArray) parts.c).add(entry);
                                }
                            }
                            // The cast requires the door's parent to already be a Cupboard here;
                            // otherwise it throws ClassCastException.
                            Cupboard cupboard = (Cupboard) getParent();
                            // Without a rails entry, the cupboard spec's shapes label is used as
                            // the rails value instead.
                            if (parts.b == null) {
                                parts.b = cupboard.spec.shapes.label;
                            }
                            // Throws ErrorResult for a name with no matching StructureType, before
                            // any definition is loaded or position set.
                            StructureType structureByName = StructureType.getStructureByName(structureName);
                            Vector32 vector32 = cupboard.spec.origin;
                            DoorBuilderParams doorBuilderParams = new DoorBuilderParams(null);
                            InnerArray<String> anchorValues = new InnerArray<>();
                            anchorValues.add(((Anchor2) anchorItems.get(0)).tags.get(0));
                            AnchorList anchorList2 = new AnchorList();
                            // The male anchor is appended to anchorList2, which is passed to the
                            // builder.
                            anchorList2.groups.add(new Anchor2("male", "male", anchorValues));
                            doorBuilderParams.anchors = anchorList2;
                            doorBuilderParams.pois = new m_2(28);
                            loadFromDefinition(doorBuilderParams, new InnerArray<>());
                            DoorLayout doorLayout2 = this.layout;
                            // Local offset from the layout: width 80 and size.y 200 give (40,
                            // -100, 0); the second call then applies the cupboard origin with the
                            // flag set to true.
                            setPosition(doorLayout2.width * 0.5f, (-doorLayout2.size.y) * 0.5f, 0.0f, false);
                            setPosition(vector32.x, vector32.y, vector32.z, true);
                            structureByName.getBuilder().buildParts(this, doorLayout2, parts);
                            // Only the atelier structure sets a material on its composed panels,
                            // giving every ComposedPanel child the first non-rails entry as
                            // material id; other child types are left as they are.
                            if (structureByName == StructureType.STRUCT_ATELIER) {
                                Iterator childIterator = getComposedChildren().iterator();
                                while (childIterator.hasNext()) {
                                    BasicObj basicObj = (BasicObj) childIterator.next();
                                    if (basicObj instanceof ComposedPanel) {
                                        ((ComposedPanel) basicObj).setMaterialId((String) ((InnerArray) parts.c).get(0));
                                    }
                                }
                            }
                            cupboard.spec.shapes.getClass();
                            return;
                        }
                    }
                    throw new CupboardException("Cupboard door anchor file not conform : no male anchor");
                }
            }
        }
        throw new CupboardException("Cupboard door structure file not confrom");
    }
}

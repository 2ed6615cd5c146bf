package app.materialapi;

import query.Selection;
import scene.NodeMaterial;

/** A material of a model seen as a selection of its attributes. */
public interface MaterialView extends Selection, NodeMaterial {
}

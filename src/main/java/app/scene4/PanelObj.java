/*
 * Scene object built in one of three ways, recorded in mode. Mode 1 builds from a PayloadTask with
 * entity and intersection components. Mode 2 builds a named box. Mode 0 builds from an
 * AssetRequest, with selection rendering and with intersection settings taken from display
 * settings. In mode 0, added renderer components follow visibility and refresh selection groups
 * and cropping. In mode 2, attribute creation and updates are dropped.
 */
package app.scene4;

import app.assets5.AssetRequest;
import app.assets5.PayloadTask;
import crop.CropMask;
import crop.CropMaskComponent;
import app.editor.component.BoxComponent;
import app.editor.components.EditionRenderComponent;
import app.intersection.IntersectionConfig;
import app.material.MaterialAttributes;
import entities.EntityFactory2;
import physics.PhysicMode;
import renderer.SceneRenderer;
import app.selection.render.SelectionGroupComponent;
import app.selection.render.SelectionRenderSystem;
import app.tree.ModelDisplaySettings;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class PanelObj extends AttributedObj {

	public final int mode;

	public PanelObj(BasicObj $parent, PayloadTask $dimension) {
		super($parent);
		mode = 1;
		setPhysicMode(PhysicMode.NO_PHYSIC);
		// Mode 1 backs up materials before adding components and mode 2 after adding its box; the
		// mode 0 constructor never calls backupMaterials.
		backupMaterials();
		ComponentRegistry.addComponents(this, new EntityFactory2($dimension, 1));
		ComponentRegistry.addComponents(this, new IntersectionConfig($dimension));
		setName($dimension.name);
	}

	public PanelObj(BasicObj $parent, float $position, float $width, float $height, String $label) {
		super($parent);
		mode = 2;
		setName("panel");
		ComponentRegistry.addComponents(this, new BoxComponent($position, $width, $height, $label));
		backupMaterials();
	}

	public PanelObj(BasicObj $parent, AssetRequest $primitive, ModelDisplaySettings $dimension) {
		super($parent);
		mode = 0;
		setPhysicMode(PhysicMode.NO_PHYSIC);
		ComponentRegistry.addComponents(this, new EntityFactory2($primitive, 1));
		ComponentRegistry.addComponents(this, new  ComponentId(SelectionRenderSystem.componentKey));

		IntersectionConfig config = new IntersectionConfig($primitive);
		// withGroups ends true when either label style flag is set; e.g. useShape false with
		// useMeshAsShape true leaves both fields true.
		config.withGroups = $dimension.labelStyle.isUseShape();
		config.grouped = $dimension.labelStyle.isUseMeshAsShape();
		config.withGroups = config.withGroups || config.grouped;
		ComponentRegistry.addComponents(this, config);

		setName($primitive.name);
	}

	@Override
	public final void addNewComponent(Component $c) {
		switch (mode) {
			case 0:
				super.addNewComponent($c);
				// The base method runs first; renderer and edition-render components are then
				// enabled or disabled to match the current visibility.
				if ($c.getTypeId() == SceneRenderer.rendererComponentId || $c.getTypeId() == EditionRenderComponent.typeId) {
					if (isVisible)
						$c.enable();
					else
						$c.disable();
					if ($c.getTypeId() == SceneRenderer.rendererComponentId) {
						SelectionGroupComponent selectionComponent = (SelectionGroupComponent) requireComponent(SelectionRenderSystem.componentKey);
						// When the renderer component is added, selection groups are turned off
						// for rooms and on otherwise, and a cropped object reapplies its crop
						// mask.
						selectionComponent.setGroupsEnabled(!isARoom());
						if (isCropped()) {
							CropMaskComponent group = (CropMaskComponent) requireComponent(CropMask.componentId);
							group.apply();
						}
					}
				}
				break;
			case 1:
			default:
				super.addNewComponent($c);
				break;
		}
	}

	@Override
	public final void createAttribute(String $key, MaterialAttributes $a, Object $annotationDescription) {
		switch (mode) {
			case 2:
				// Box panels ignore attribute creation.
				break;
			case 0:
			case 1:
			default:
				super.createAttribute($key, $a, $annotationDescription);
				break;
		}
	}

	@Override
	public final void updateAttribute(String $key, MaterialAttributes $a, Object $value) {
		switch (mode) {
			case 2:
				// Box panels also ignore attribute updates.
				break;
			case 0:
			case 1:
			default:
				super.updateAttribute($key, $a, $value);
				break;
		}
	}

	@Override
	public final void createAttribute(MaterialAttributes $a, Object $color) {
		switch (mode) {
			case 2:
				break;
			default:
				super.createAttribute($a, $color);
				break;
		}
	}


}

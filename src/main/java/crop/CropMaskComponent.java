/*
 * Ties one model instance to the shared arrays of its factory: enable adds it to the cropped
 * array, and disable and dispose take it out of both arrays. apply is the same as enable, and
 * onAttach does nothing.
 */
package crop;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import renderer.ModelInstance2;

/** A body's crop state: its model instance is either cropped by the mask, part of it, or neither. */
public final class CropMaskComponent implements Component {
    public final ModelInstance2 modelInstance;
    public final CropMask mask;

    public CropMaskComponent(final ModelInstance2 modelInstance, final CropMask mask) {
        this.modelInstance = modelInstance;
        this.mask = mask;
    }

    /** The body is cropped by the mask. */
    @Override
    public void enable() {
        // The contains check keeps the instance from being added twice when enable runs again.
        if (!mask.cropped.contains(modelInstance)) {
            mask.cropped.add(modelInstance);
        }
    }

    public void apply() {
        enable();
    }

    /** The body is neither cropped nor part of the mask. */
    @Override
    public void disable() {
        mask.cropped.remove(modelInstance);
        clear();
    }

    /** The body leaves the mask. */
    public void clear() {
        mask.masks.remove(modelInstance);
    }

    @Override
    public void onAttach() {
    }

    @Override
    public int getComponentType() {
        return CropMask.componentId;
    }

    @Override
    public void dispose() {
        // After disposal the instance is in neither array.
        disable();
    }
}

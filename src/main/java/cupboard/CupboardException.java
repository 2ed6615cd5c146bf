package cupboard;

import app.asset.loader.MaterialSetLoader;
import errors.AssetException;
import app.asset.loader.ModelConverter;
import app.events.Transformer;
import app.inner.InnerModel;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * Asset exception with the class it is attributed to.
 */
public final class CupboardException extends AssetException {

    /**
     * Error attributed to {@link CupboardSpec}.
     */
    public CupboardException(String message) {
        // Attributed to CupboardSpec, the class whose input failed.
        super(CupboardSpec.class, message);
    }


    /**
     * Engine have a loop dependency problem.
     *
     * @param systemClass class of the engine.
     */
    public CupboardException(Class systemClass) {
        // Attributed to ComponentRegistry, the class that finds the dependency loop.
        super(ComponentRegistry.class, "The " + systemClass.getSimpleName() + " Engine have recursive dependencies");
    }

    /**
     * Conversion failure.
     *
     * @param componentId 2 for a material, any other value for a model.
     */
    public CupboardException(InnerModel model, AssetException e, int componentId) {
        // The value 2 selects both the attributed loader and the word used in the message.
        super(componentId == 2 ? MaterialSetLoader.class : ModelConverter.class, "An error happened during the conversion of the " + (componentId == 2 ? "material " : "model ") + model.name.path, e);
    }

    /**
     * The key is formatted with toString, so a null key throws before the exception is built.
     */
    public CupboardException(Object key) {
        super(Transformer.class, "The given Key: " + key.toString() + " does not describe a valid constructor");
    }

    public CupboardException(Class classBug, String message) {
        super(classBug, message);
    }

    public CupboardException(Class classBug, String message, Exception cause) {
        super(classBug, message, cause);
    }

    /**
     * Entity is missing a component.
     *
     * @param expectedTypeId missing component id.
     */
    public CupboardException(int expectedTypeId) {
        // The component name comes from the registry; an unknown id throws while building this
        // exception.
        super(ComponentContainer2.class, "The " + ComponentRegistry.findFactoryById(expectedTypeId).getClass().getSimpleName() + " component is missing from the entity");
    }
}

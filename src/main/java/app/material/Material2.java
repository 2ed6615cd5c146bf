package app.material;

import app.material.AlphaMode;
import app.text.Strings2;
import app.util.InnerArray;

import java.util.EnumMap;
import java.util.Map;

import shapes.Describable;

/**
 * A material described by its type, the ids identifying it and the values of its attributes.
 */
public final class Material2 implements Describable {

    /**
     * Alpha mode used for this material. Defaults to {@link AlphaMode#ALPHA_NONE}.
     */
    public AlphaMode alphaMode = AlphaMode.ALPHA_NONE;

    /**
     * The type of the material.
     */
    public final MaterialType type;

    /**
     * The ids identifying this material.
     */
    public InnerArray<String> ids = new InnerArray<>();

    /**
     * The value of each attribute set on this material.
     */
    public final EnumMap<MaterialAttributes, Component> attributes;

    /**
     * The EnumMap keeps attributes in the declaration order of MaterialAttributes, so toString
     * always lists them in that order.
     */
    public Material2 (final MaterialType type) {
        this.type = type;
        this.attributes = new EnumMap<> (MaterialAttributes.class);
    }

    /** The attribute values, under the name the Kotlin helpers read. */
    public EnumMap<MaterialAttributes, Component> getValues() {
        return attributes;
    }

    @Override
    public final String toString() {
        // Multi-line dump meant for reading. It throws if type or any attribute value is null.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Content of the material : " + "\n");
        stringBuilder.append("Material Type :").append(this.type.name()).append("\n");
        stringBuilder.append("    Ids " + this.ids.size + " : " + "\n");
        for (final String id : this.ids) {
            Strings2.appendAllTo(stringBuilder, ("        ->"), id, ("\n"));
        }
        stringBuilder.append("    Attributes : " + "\n");
        for (final Map.Entry<MaterialAttributes, Component> attributes : this.attributes.entrySet()) {
            stringBuilder.append("        -> ")
                    .append(attributes.getKey().name())
                    .append(" : ")
                    .append(attributes.getValue().toString())
                    .append("\n");
        }
        return stringBuilder.toString();
    }
}

/*
 * Wraps an asset load failure raised while applying a request to a model instance, with a message
 * quoting the request name and the model's asset name.
 */
package renderer;

import app.assets5.AssetRequest;
import app.asset.error.AssetLoadException;
import app.text.Strings2;

public final class ApplyModifierException extends Separation {
   public ApplyModifierException(AssetRequest request, ModelInstance2 instance, AssetLoadException cause) {
        super(Strings2.appendStringsTo((new StringBuilder("An error occured when applying \"")).append(request.name).append("\" to \""), instance.model.getAsset().name, "\":"), cause);
   }
}
